package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Training;
import com.google.gson.annotations.SerializedName;

/**
 * One training request, under "data".
 */
public class TrainingRequestRetrofitResponse {

    @SerializedName("data")
    private Training trainingRequest;

    public Training getTrainingRequest() {
        return trainingRequest;
    }
}
