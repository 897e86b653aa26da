package com.bravonia.halapro.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A student's rating of a trainer: the stars and the note. The student is given by id only.
 */
public class RatingHalaPro {

    @SerializedName("student_id")
    private int student_id;

    @SerializedName("value")
    private double value;

    @SerializedName("text")
    private String text;

    public int getStudent_id() {
        return student_id;
    }

    public double getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
