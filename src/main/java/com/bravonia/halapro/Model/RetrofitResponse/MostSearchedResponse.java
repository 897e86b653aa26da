package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The most searched specialities, under "data".
 */
public class MostSearchedResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<MostSearchedModel> mostSearchedModels;

    public boolean isStatus() {
        return status;
    }

    public List<MostSearchedModel> getMostSearchedModels() {
        return mostSearchedModels;
    }

    public static class MostSearchedModel {

        @SerializedName("name")
        private String name;

        @SerializedName("name_en")
        private String name_en;

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }
    }
}
