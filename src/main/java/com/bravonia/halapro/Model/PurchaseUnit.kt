/*
 * Wraps exactly one amount for a purchase unit and carries nothing else.
 */
package com.bravonia.halapro.Model

data class PurchaseUnit(
    val amount: Amount
)
