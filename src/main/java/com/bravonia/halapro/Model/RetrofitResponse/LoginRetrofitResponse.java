package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Person;
import com.google.gson.annotations.SerializedName;

/**
 * Reply carrying the signed-in user under "user" (the same key as the inactive-account error
 * body), the access token and a message.
 */
public class LoginRetrofitResponse {

    @SerializedName("user")
    private Person person;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("message")
    private String message;

    public Person getPerson() {
        return person;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMessage() {
        return message;
    }
}
