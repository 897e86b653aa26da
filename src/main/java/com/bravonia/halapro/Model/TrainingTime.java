package com.bravonia.halapro.Model;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A day on which training can take place. The JSON key of the name is "text", as in Speciality.
 */
public class TrainingTime implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("text")
    private String name;

    private boolean isCheck;

    public int getId() {
        return id;
    }

    public String getName() {
        return ConstantsOfApp.GetValueWithoutNull(name);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public static class Comparators {

        public static final Comparator<TrainingTime> ID = new Comparator<TrainingTime>() {
            @Override
            public int compare(TrainingTime o1, TrainingTime o2) {
                return Integer.compare(o1.getId(), o2.getId());
            }
        };
    }
}
