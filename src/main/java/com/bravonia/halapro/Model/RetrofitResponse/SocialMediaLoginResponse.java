package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Person;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a social-media sign-in. When status is false, "data" holds the text to show.
 */
public class SocialMediaLoginResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private String data;

    @SerializedName("user")
    private Person person;

    @SerializedName("access_token")
    private String accessToken;

    public boolean isStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public Person getPerson() {
        return person;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
