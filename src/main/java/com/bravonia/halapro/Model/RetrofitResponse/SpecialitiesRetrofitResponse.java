package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Speciality;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Specialities with their sub-specialities, under "data".
 */
public class SpecialitiesRetrofitResponse {

    @SerializedName("data")
    private List<Speciality> specialities;

    public List<Speciality> getSpecialities() {
        if (specialities == null) return new ArrayList<>();
        return specialities;
    }
}
