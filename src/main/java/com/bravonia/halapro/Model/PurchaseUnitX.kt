/*
 * Groups amount, payee, reference id and shipping details for one purchase unit.
 */
package com.bravonia.halapro.Model

data class PurchaseUnitX(
    val amount: AmountX,
    val payee: Payee,
    val reference_id: String,
    val shipping: Shipping
)
