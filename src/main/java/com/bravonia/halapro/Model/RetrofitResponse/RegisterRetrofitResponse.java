package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Person;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a registration or a balance change: status, message, the user and the cash now
 * available.
 */
public class RegisterRetrofitResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("user")
    private Person person;

    @SerializedName("available_cash")
    private double availableCash;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Person getPerson() {
        return person;
    }

    public double getAvailableCash() {
        return availableCash;
    }
}
