/*
 * Immutable link record holding href, HTTP method name and rel, all required strings.
 */
package com.bravonia.halapro.Model

data class LinkXXX(
    val href: String,
    val method: String,
    val rel: String
)
