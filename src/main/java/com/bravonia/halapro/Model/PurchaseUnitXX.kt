/*
 * Pairs payments with a reference id and shipping details for one purchase unit.
 */
package com.bravonia.halapro.Model

data class PurchaseUnitXX(
    val payments: Payments,
    val reference_id: String,
    val shipping: ShippingX
)
