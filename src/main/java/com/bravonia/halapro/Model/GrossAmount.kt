/*
 * Keeps an amount as text beside its currency code, without numeric parsing in this class.
 */
package com.bravonia.halapro.Model

data class GrossAmount(
    val currency_code: String,
    val value: String
)
