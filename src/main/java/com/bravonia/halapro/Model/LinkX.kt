/*
 * Has the same three string fields as Link, as a separate type that CaptureOrder's links list
 * holds.
 */
package com.bravonia.halapro.Model

data class LinkX(
    val href: String,
    val method: String,
    val rel: String
)
