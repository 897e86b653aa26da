package com.bravonia.halapro.Model;

import androidx.annotation.NonNull;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.google.gson.annotations.SerializedName;

/**
 * A sub-speciality together with the speciality it belongs to, as offered by the quick search.
 */
public class Subject {

    @SerializedName("id")
    private int id;

    @SerializedName("text")
    private String name;

    @SerializedName("speciality")
    private Speciality speciality;

    public int getId() {
        return id;
    }

    public String getName() {
        return ConstantsOfApp.GetValueWithoutNull(name);
    }

    public Speciality getSpeciality() {
        return speciality;
    }

    /**
     * The auto-complete field filters and fills its text by this value.
     */
    @NonNull
    @Override
    public String toString() {
        return getName();
    }
}
