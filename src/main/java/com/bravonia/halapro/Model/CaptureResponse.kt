/*
 * Describes a capture reply with id, status, payer, purchase units and links, but no intent or
 * timestamp.
 */
package com.bravonia.halapro.Model

data class CaptureResponse(
    val id: String,
    val links: List<LinkXX>,
    val payer: PayerX,
    val purchase_units: List<PurchaseUnitXX>,
    val status: String
)
