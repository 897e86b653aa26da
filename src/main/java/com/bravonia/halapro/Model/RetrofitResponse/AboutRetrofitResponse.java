package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

/**
 * The "about us" page under "data", its text in HTML.
 */
public class AboutRetrofitResponse {

    @SerializedName("data")
    private About about;

    public About getAbout() {
        return about;
    }

    public static class About {

        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
