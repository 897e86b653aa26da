package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to sending, checking or using an activation or password code.
 */
public class GetCodeRetrofitResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
