package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.SubSpeciality;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A trainer's sub-specialities, under "data".
 */
public class SubSpecialitiesRetrofitResponse {

    @SerializedName("data")
    private List<SubSpeciality> subSpecialities;

    public List<SubSpeciality> getSubSpecialities() {
        if (subSpecialities == null) return new ArrayList<>();
        return subSpecialities;
    }
}
