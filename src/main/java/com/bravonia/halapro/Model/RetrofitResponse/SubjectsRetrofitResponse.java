package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Subject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All sub-specialities, each with its speciality, under "data".
 */
public class SubjectsRetrofitResponse {

    @SerializedName("data")
    private List<Subject> subSpecialities;

    public List<Subject> getSubSpecialities() {
        if (subSpecialities == null) return new ArrayList<>();
        return subSpecialities;
    }
}
