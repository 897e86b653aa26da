package com.bravonia.halapro.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A sub-category of a WebinarSpecialitiesModel.
 */
public class WebinarSubSpecialitiesModel {

    @SerializedName("id")
    private int id;

    @SerializedName("text")
    private String text;

    private boolean selected;

    public WebinarSubSpecialitiesModel(int id, String text, boolean selected) {
        this.id = id;
        this.text = text;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
