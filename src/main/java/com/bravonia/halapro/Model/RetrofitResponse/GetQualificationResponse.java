package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The academic qualifications a trainer can choose from, under "data".
 */
public class GetQualificationResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<QualificationModel> data;

    public boolean isStatus() {
        return status;
    }

    public List<QualificationModel> getData() {
        return data;
    }

    public static class QualificationModel {

        @SerializedName("id")
        private int id;

        @SerializedName("name_en")
        private String name_en;

        public QualificationModel(int id, String name_en) {
            this.id = id;
            this.name_en = name_en;
        }

        public String getName_en() {
            return name_en;
        }
    }
}
