package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A tutor's webinars: a status flag plus a "data" list of SearchResultWebinarModel. The list stays
 * null when the key is absent.
 */
public class SearchResultWebinarResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<SearchResultWebinarModel> searchResultWebinarModel;

    public boolean isStatus() {
        return status;
    }

    public List<SearchResultWebinarModel> getSearchResultWebinarModel() {
        return searchResultWebinarModel;
    }
}
