package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.TrainingTime;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The days on which training can be offered, under "data".
 */
public class DaysRetrofitResponse {

    @SerializedName("data")
    private List<TrainingTime> trainingTimes;

    public List<TrainingTime> getTrainingTimes() {
        if (trainingTimes == null) return new ArrayList<>();
        return trainingTimes;
    }
}
