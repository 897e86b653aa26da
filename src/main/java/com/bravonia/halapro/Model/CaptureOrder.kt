/*
 * Describes a captured order: id, intent, status and creation time as strings, plus payer,
 * purchase units and links.
 */
package com.bravonia.halapro.Model

data class CaptureOrder(
    val create_time: String,
    val id: String,
    val intent: String,
    val links: List<LinkX>,
    val payer: Payer,
    val purchase_units: List<PurchaseUnitX>,
    val status: String
)
