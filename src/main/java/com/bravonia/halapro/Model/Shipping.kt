/*
 * Combines an address and a name into a single shipping record.
 */
package com.bravonia.halapro.Model

data class Shipping(
    val address: AddressX,
    val name: NameX
)
