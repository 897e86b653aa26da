package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Courses found by a search, under "data". When status is false, "error" says why.
 */
public class OnlineSearchResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("error")
    private String error;

    @SerializedName("data")
    private List<OnlineSearchModel> onlineSearchModels;

    public boolean isStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public List<OnlineSearchModel> getOnlineSearchModels() {
        return onlineSearchModels;
    }
}
