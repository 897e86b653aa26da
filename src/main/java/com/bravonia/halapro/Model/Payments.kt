/*
 * Wraps the list of Capture records; an empty list is allowed.
 */
package com.bravonia.halapro.Model

data class Payments(
    val captures: List<Capture>
)
