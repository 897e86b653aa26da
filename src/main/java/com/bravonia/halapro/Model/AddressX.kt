/*
 * Postal address value of five non-null strings, compared field by field.
 */
package com.bravonia.halapro.Model

data class AddressX(
    val address_line_1: String,
    val admin_area_1: String,
    val admin_area_2: String,
    val country_code: String,
    val postal_code: String
)
