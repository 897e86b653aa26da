/*
 * Person name split into given name and surname, both non-null strings.
 */
package com.bravonia.halapro.Model

data class Name(
    val given_name: String,
    val surname: String
)
