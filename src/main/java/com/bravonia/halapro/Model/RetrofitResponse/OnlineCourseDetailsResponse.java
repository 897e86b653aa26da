package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A course's details: a status flag plus a "data" list whose first entry is the course. The list
 * field is public and stays null when the key is absent.
 */
public class OnlineCourseDetailsResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    public List<OnlineCourseDetailsModel> onlineCourseDetailsModels;

    public boolean isStatus() {
        return status;
    }

    public List<OnlineCourseDetailsModel> getOnlineCourseDetailsModels() {
        return onlineCourseDetailsModels;
    }
}
