/*
 * Holds a protection status string plus a list of dispute category strings.
 */
package com.bravonia.halapro.Model

data class SellerProtection(
    val dispute_categories: List<String>,
    val status: String
)
