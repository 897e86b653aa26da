package com.bravonia.halapro.Model;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sub-speciality of a Speciality. The JSON key of the name is "text", as in Speciality.
 */
public class SubSpeciality implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("text")
    private String name;

    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return ConstantsOfApp.GetValueWithoutNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
