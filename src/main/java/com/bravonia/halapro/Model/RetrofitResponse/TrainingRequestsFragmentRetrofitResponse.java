package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an action on a training request: status, message and, when given, a further line of
 * text under "item".
 */
public class TrainingRequestsFragmentRetrofitResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("item")
    private String item;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getItem() {
        return item;
    }
}
