/*
 * Gson-mapped holder for the JSON "access_token" field; stays null if absent.
 */
package com.bravonia.halapro.LinkedIn.Data

import com.google.gson.annotations.SerializedName

class AccessTokenResponse {
    @SerializedName("access_token")
    var accessToken: String? = null
}
