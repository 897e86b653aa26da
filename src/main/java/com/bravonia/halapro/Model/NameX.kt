/*
 * Holds a person's name as one full_name string, not split parts.
 */
package com.bravonia.halapro.Model

data class NameX(
    val full_name: String
)
