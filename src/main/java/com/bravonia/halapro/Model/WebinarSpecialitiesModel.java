package com.bravonia.halapro.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of webinars and online courses with its sub-categories. "text" is the name in the
 * requested language, "name" and "name_en" the Arabic and English names.
 */
public class WebinarSpecialitiesModel {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("name_en")
    private String name_en;

    @SerializedName("text")
    private String text;

    @SerializedName("icon")
    private String icon;

    @SerializedName("sub_specialties")
    private List<WebinarSubSpecialitiesModel> webinarSubSpecialitiesModels;

    public WebinarSpecialitiesModel(int id, String name, String text, String icon, List<WebinarSubSpecialitiesModel> webinarSubSpecialitiesModels) {
        this.id = id;
        this.name = name;
        this.text = text;
        this.icon = icon;
        this.webinarSubSpecialitiesModels = webinarSubSpecialitiesModels;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public List<WebinarSubSpecialitiesModel> getWebinarSubSpecialitiesModels() {
        if (webinarSubSpecialitiesModels == null) return new ArrayList<>();
        return webinarSubSpecialitiesModels;
    }
}
