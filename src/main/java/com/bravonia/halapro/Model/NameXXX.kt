/*
 * Single full_name string, same shape as NameX but a distinct type.
 */
package com.bravonia.halapro.Model

data class NameXXX(
    val full_name: String
)
