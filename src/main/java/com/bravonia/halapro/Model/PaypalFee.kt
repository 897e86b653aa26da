/*
 * Holds a fee as a currency code and a value, both kept as plain strings.
 */
package com.bravonia.halapro.Model

data class PaypalFee(
    val currency_code: String,
    val value: String
)
