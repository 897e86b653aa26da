/*
 * Splits a receivable into its gross amount, net amount and fee parts.
 */
package com.bravonia.halapro.Model

data class SellerReceivableBreakdown(
    val gross_amount: GrossAmount,
    val net_amount: NetAmount,
    val paypal_fee: PaypalFee
)
