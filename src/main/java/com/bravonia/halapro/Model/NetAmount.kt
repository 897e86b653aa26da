/*
 * Money amount kept as a string value, unparsed, with its currency code.
 */
package com.bravonia.halapro.Model

data class NetAmount(
    val currency_code: String,
    val value: String
)
