package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Training;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of training requests, under "data".
 */
public class TrainingRequestsRetrofitResponse {

    @SerializedName("data")
    private List<Training> trainingList;

    public List<Training> getTrainingList() {
        if (trainingList == null) return new ArrayList<>();
        return trainingList;
    }
}
