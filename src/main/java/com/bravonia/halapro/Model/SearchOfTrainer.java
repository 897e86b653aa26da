/*
 * Collects the filters of a trainer search: search text, a price range string with min and max
 * slider values, country and city, speciality and sub-speciality, and lists of chosen gender, type
 * and day codes. The three Integer lists are created lazily and stored by both their getters and
 * their add methods, so callers can append to the list a getter returns. Serializable lets the
 * whole filter travel as one object, provided Country, Speciality and SubSpeciality are
 * serializable too. No field is checked against another, so a min above the max is kept as given.
 */
package com.bravonia.halapro.Model;

import com.bravonia.halapro.Data.ConstantsOfApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchOfTrainer implements Serializable {
    private String teacher;
    private String priceRange;
    private Country country;
    private Country city;
    private Speciality speciality;
    private SubSpeciality subSpecialty;
    private List<Integer> genderList;
    private List<Integer> typeList;
    private List<Integer> dayList;
    /**
     * Only stored here; nothing in this class reads it to change another field.
     */
    private boolean isChangeAveragePriceBar;
    private double selectedMaxValue;
    private double selectedMinValue;

    public String getTeacher() {
        // Null text comes back through GetValueWithoutNull; getPriceRange does the same.
        return ConstantsOfApp.GetValueWithoutNull(teacher);
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getPriceRange() {
        return ConstantsOfApp.GetValueWithoutNull(priceRange);
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public Country getCountry() {
        // Country and city are returned as stored and may be null, unlike Person's getters.
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Country getCity() {
        return city;
    }

    public void setCity(Country city) {
        this.city = city;
    }

    public Speciality getSpeciality() {
        return speciality;
    }

    public void setSpeciality(Speciality speciality) {
        this.speciality = speciality;
    }

    public SubSpeciality getSubSpecialty() {
        return subSpecialty;
    }

    public void setSubSpecialty(SubSpeciality subSpecialty) {
        this.subSpecialty = subSpecialty;
    }

    /**
     * Unlike Person's list getters, the new list is kept in the field, so later calls return the
     * same instance and additions persist.
     */
    public List<Integer> getGenderList() {
        if (genderList == null)
            genderList = new ArrayList<>();
        return genderList;
    }

    /**
     * Accepts null; the next getter or add call then replaces it with a fresh empty list.
     */
    public void setGenderList(List<Integer> genderList) {
        this.genderList = genderList;
    }

    public List<Integer> getTypeList() {
        if (typeList == null)
            typeList = new ArrayList<>();
        return typeList;
    }

    public void setTypeList(List<Integer> typeList) {
        this.typeList = typeList;
    }

    public List<Integer> getDayList() {
        if (dayList == null)
            dayList = new ArrayList<>();
        return dayList;
    }

    public void setDayList(List<Integer> dayList) {
        this.dayList = dayList;
    }

    /**
     * Appends without checking for duplicates, so adding 1 twice leaves [1, 1].
     */
    public void addGender(int gender) {
        if (genderList == null)
            genderList = new ArrayList<>();
        genderList.add(gender);
    }

    /**
     * The parameter named gender is appended to typeList, not genderList.
     */
    public void addType(int gender) {
        if (typeList == null)
            typeList = new ArrayList<>();
        typeList.add(gender);
    }

    /**
     * The value goes into dayList, again with duplicates allowed.
     */
    public void addDay(int gender) {
        if (dayList == null)
            dayList = new ArrayList<>();
        dayList.add(gender);
    }

    public boolean isChangeAveragePriceBar() {
        return isChangeAveragePriceBar;
    }

    public void setChangeAveragePriceBar(boolean changeAveragePriceBar) {
        isChangeAveragePriceBar = changeAveragePriceBar;
    }

    public double getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public void setSelectedMaxValue(double selectedMaxValue) {
        this.selectedMaxValue = selectedMaxValue;
    }

    public double getSelectedMinValue() {
        return selectedMinValue;
    }

    public void setSelectedMinValue(double selectedMinValue) {
        this.selectedMinValue = selectedMinValue;
    }

    /**
     * Prints raw fields, so a list never touched by its getter or add method shows as "null"
     * rather than "[]".
     */
    @Override
    public String toString() {
        return "SearchOfTrainer{" +
                "teacher='" + teacher + '\'' +
                ", priceRange='" + priceRange + '\'' +
                ", country=" + country +
                ", city=" + city +
                ", speciality=" + speciality +
                ", subSpecialty=" + subSpecialty +
                ", genderList=" + genderList +
                ", typeList=" + typeList +
                ", dayList=" + dayList +
                ", isChangeAveragePriceBar=" + isChangeAveragePriceBar +
                ", selectedMaxValue=" + selectedMaxValue +
                ", selectedMinValue=" + selectedMinValue +
                '}';
    }
}
