/*
 * Gson maps a specialities reply into a boolean "status" and a "data" list of
 * WebinarSpecialitiesModel. The list field is public and is returned as stored, so it may be null.
 */
package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.WebinarSpecialitiesModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebinarSpecialitiesResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    public List<WebinarSpecialitiesModel> webinarSpecialitiesModels;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<WebinarSpecialitiesModel> getWebinarSpecialitiesModels() {
        return webinarSpecialitiesModels;
    }

    public void setWebinarSpecialitiesModels(List<WebinarSpecialitiesModel> webinarSpecialitiesModels) {
        this.webinarSpecialitiesModels = webinarSpecialitiesModels;
    }
}
