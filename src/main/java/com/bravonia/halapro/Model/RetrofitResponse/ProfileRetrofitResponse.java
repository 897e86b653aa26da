package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Person;
import com.google.gson.annotations.SerializedName;

/**
 * Another user's profile, under "user" as in LoginRetrofitResponse.
 */
public class ProfileRetrofitResponse {

    @SerializedName("user")
    private Person person;

    public Person getPerson() {
        return person;
    }
}
