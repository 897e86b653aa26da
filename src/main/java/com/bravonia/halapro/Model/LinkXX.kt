/*
 * Has the same fields as Link again; this type fills the links list in CaptureResponse.
 */
package com.bravonia.halapro.Model

data class LinkXX(
    val href: String,
    val method: String,
    val rel: String
)
