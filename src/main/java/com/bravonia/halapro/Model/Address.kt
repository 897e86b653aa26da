/*
 * Value type holding only a country code; data class equality compares it.
 */
package com.bravonia.halapro.Model

data class Address(
    val country_code: String
)
