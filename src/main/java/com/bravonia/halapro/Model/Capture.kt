/*
 * Holds one payment capture record: amount, id, status, timestamps, links and seller details, all
 * immutable and non-null.
 */
package com.bravonia.halapro.Model

data class Capture(
    val amount: AmountXX,
    val create_time: String,
    val final_capture: Boolean,
    val id: String,
    val links: List<LinkXXX>,
    val seller_protection: SellerProtection,
    val seller_receivable_breakdown: SellerReceivableBreakdown,
    val status: String,
    val update_time: String
)
