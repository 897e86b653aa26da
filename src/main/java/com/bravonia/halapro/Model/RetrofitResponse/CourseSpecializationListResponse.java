package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.WebinarSpecialitiesModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The specialities that have courses, under "data".
 */
public class CourseSpecializationListResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<WebinarSpecialitiesModel> specializations;
}
