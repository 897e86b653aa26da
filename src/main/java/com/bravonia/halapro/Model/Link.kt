/*
 * Describes a link by its target href, the method to use and its relation name, all strings.
 */
package com.bravonia.halapro.Model

data class Link(
    val href: String,
    val method: String,
    val rel: String
)
