/*
 * Holds a response body pairing a string payload with a boolean status flag.
 */
package com.bravonia.halapro.Model.RetrofitResponse

data class BlueButtonresponse(val data: String, val status: Boolean) {
}
