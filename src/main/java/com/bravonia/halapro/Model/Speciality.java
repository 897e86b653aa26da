/*
 * Models a speciality read from JSON: its id, a name taken from the key "text", an icon URL, and
 * two lists of SubSpeciality. Three boolean fields keep on-screen selection and display state and
 * are changed only through their setters. Most getters either pass values through ConstantsOfApp
 * helpers or return an empty list in place of null.
 */
package com.bravonia.halapro.Model;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Speciality implements Serializable {

    @SerializedName("id")
    private int id;

    /**
     * The JSON key is "text", not "name", so renaming the annotation would break parsing.
     */
    @SerializedName("text")
    private String name;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("sub_specialties")
    private List<SubSpeciality> subSpecialities;

    @SerializedName("user_sub_specialties")
    private List<SubSpeciality> userSubSpecialties;

    /**
     * These three flags have no SerializedName and are read and written through the accessors
     * below.
     */
    private boolean isAdded;

    private boolean isChangeCheckWithScroll = false;

    private boolean isShowSpecializations;

    public int getId() {
        return ConstantsOfApp.GetValueWithoutNull(id);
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

    /**
     * A null list gives a new empty ArrayList that is not kept, so additions to it vanish; only a
     * list set here or parsed from JSON is live.
     */
    public List<SubSpeciality> getSubSpecialities() {
        if (subSpecialities == null) return new ArrayList<>();
        return subSpecialities;
    }

    public void setSubSpecialities(List<SubSpeciality> subSpecialities) {
        this.subSpecialities = subSpecialities;
    }

    public boolean isAdded() {
        return ConstantsOfApp.GetValueWithoutNull(isAdded);
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public String getIconUrl() {
        return ConstantsOfApp.GetValueWithoutNull(iconUrl);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Same fallback as getSubSpecialities: a fresh, unstored empty list when
     * "user_sub_specialties" was absent.
     */
    public List<SubSpeciality> getUserSubSpecialties() {
        if (userSubSpecialties == null) return new ArrayList<>();
        return userSubSpecialties;
    }

    public void setUserSubSpecialties(List<SubSpeciality> userSubSpecialties) {
        this.userSubSpecialties = userSubSpecialties;
    }

    public boolean isChangeCheckWithScroll() {
        return isChangeCheckWithScroll;
    }

    public void setChangeCheckWithScroll(boolean changeCheckWithScroll) {
        isChangeCheckWithScroll = changeCheckWithScroll;
    }

    public boolean isShowSpecializations() {
        return isShowSpecializations;
    }

    public void setShowSpecializations(boolean showSpecializations) {
        isShowSpecializations = showSpecializations;
    }
}
