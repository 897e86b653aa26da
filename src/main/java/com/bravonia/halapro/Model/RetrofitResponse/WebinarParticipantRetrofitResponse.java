package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The people who joined a webinar, under "data".
 */
public class WebinarParticipantRetrofitResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<WebinarParticipantModel> webinarParticipantModels;

    public boolean isStatus() {
        return status;
    }

    public List<WebinarParticipantModel> getWebinarParticipantModels() {
        return webinarParticipantModels;
    }

    public static class WebinarParticipantModel {

        @SerializedName("first_name")
        private String first_name;

        @SerializedName("last_name")
        private String last_name;

        @SerializedName("photo")
        private String photo;

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
