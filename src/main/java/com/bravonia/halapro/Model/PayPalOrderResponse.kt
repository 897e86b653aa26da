/*
 * Order reply carrying the order id, status string and its Link list.
 */
package com.bravonia.halapro.Model

data class PayPalOrderResponse(
    val id: String,
    val links: List<Link>,
    val status: String
)
