/*
 * Same currency-and-value shape as Amount, as a separate data class.
 */
package com.bravonia.halapro.Model

data class AmountX(
    val currency_code: String,
    val value: String
)
