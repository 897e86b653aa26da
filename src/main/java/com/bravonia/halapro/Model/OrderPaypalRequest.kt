/*
 * Order request pairing an intent string with a list of PurchaseUnit entries.
 */
package com.bravonia.halapro.Model

data class OrderPaypalRequest(
    val intent: String,
    val purchase_units: List<PurchaseUnit>
)
