/*
 * Currency code paired with an amount held as text, not a number.
 */
package com.bravonia.halapro.Model

data class Amount(
    val currency_code: String,
    val value: String
)
