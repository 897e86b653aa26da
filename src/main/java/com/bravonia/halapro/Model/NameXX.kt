/*
 * Same fields as Name, but a separate type, so values aren't interchangeable.
 */
package com.bravonia.halapro.Model

data class NameXX(
    val given_name: String,
    val surname: String
)
