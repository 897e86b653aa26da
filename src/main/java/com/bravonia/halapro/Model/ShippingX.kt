/*
 * Has the same address-plus-name shape as Shipping, but uses different nested types.
 */
package com.bravonia.halapro.Model

data class ShippingX(
    val address: AddressXXX,
    val name: NameXXX
)
