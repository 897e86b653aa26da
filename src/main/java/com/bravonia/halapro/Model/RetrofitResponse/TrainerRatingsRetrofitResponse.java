package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.RatingHalaPro;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a trainer's ratings, under "data".
 */
public class TrainerRatingsRetrofitResponse {

    @SerializedName("data")
    private List<RatingHalaPro> ratingHalaProList;

    public List<RatingHalaPro> getRatingHalaProList() {
        if (ratingHalaProList == null) return new ArrayList<>();
        return ratingHalaProList;
    }
}
