/*
 * Receiving party identified by an email address and a merchant id.
 */
package com.bravonia.halapro.Model

data class Payee(
    val email_address: String,
    val merchant_id: String
)
