/*
 * Gson-mapped email reply: each element's "handle~" object holds an email address, and any level
 * may be null.
 */
package com.bravonia.halapro.LinkedIn.Data

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class UserEmailResponse {
    val elements: ArrayList<Elements>? = null

    class Elements {
        @SerializedName("handle~")
        var handleData: Handle? = null
    }

    class Handle {
        val emailAddress: String? = null
    }
}
