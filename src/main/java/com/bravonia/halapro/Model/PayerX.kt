/*
 * Same shape as Payer, but built from AddressXX and NameXX types.
 */
package com.bravonia.halapro.Model

data class PayerX(
    val address: AddressXX,
    val email_address: String,
    val name: NameXX,
    val payer_id: String
)
