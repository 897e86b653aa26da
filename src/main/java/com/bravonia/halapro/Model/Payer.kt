/*
 * Paying party: Address, email, Name and payer_id, all required, none nullable.
 */
package com.bravonia.halapro.Model

data class Payer(
    val address: Address,
    val email_address: String,
    val name: Name,
    val payer_id: String
)
