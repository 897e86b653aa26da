package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All sub-specialities by name, offered as filters in the course explorer.
 */
public class SubSpecialityResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<SubSpecialityModel> specialityModels;

    public boolean isStatus() {
        return status;
    }

    public List<SubSpecialityModel> getSpecialityModels() {
        return specialityModels;
    }

    public static class SubSpecialityModel {

        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
