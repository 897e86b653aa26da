package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

/**
 * A course found by a search: the course itself plus its tutor's id, its currency and whether the
 * user has paid for it ("true" or "false", as text).
 */
public class OnlineSearchModel extends OnlineCourseDetailsModel {

    @SerializedName("user_id")
    private int user_id;

    @SerializedName("currency")
    private String currency;

    @SerializedName("paid_staus")
    private String paid_staus;

    public int getUser_id() {
        return user_id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPaid_staus() {
        return paid_staus;
    }
}
