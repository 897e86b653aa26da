package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

/**
 * The terms text, in HTML.
 */
public class TermsAndConditionsRetrofitResponse {

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
