/*
 * Gson fills one webinar search hit from JSON, including tutor name and image, price, start date
 * and time, and category and sub-category ids. It also reads name lists held in the nested
 * CategoryName type. Most values are plain fields behind getters and setters. The object and its
 * inner type are Serializable, so a whole hit can be put into a Bundle or Intent extra.
 */
package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResultWebinarModel implements Serializable
{

    /**
     * Returns the value Gson read from the key "webinat_id", the name in the field's annotation
     * below.
     */
    public int getWebinar_id() {
        return webinar_id;
    }

    public void setWebinar_id(int webinar_id) {
        this.webinar_id = webinar_id;
    }

    /**
     * Status here is a String taken from JSON, unlike the boolean status in the sibling response
     * holders.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @SerializedName("webinar_name")
    private String webinar_name;
    @SerializedName("webinar_description")
    private String webinar_description;
    /**
     * Price is kept as the raw JSON string; no number parsing or currency formatting happens in
     * this class.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("start_date")
    private String start_date;
    @SerializedName("start_time")
    private String start_time;
    @SerializedName("category_id")
    private int category_id;
    @SerializedName("sub_category_id")
    private int sub_category_id;
    @SerializedName("currency")
    private String currency;
    /**
     * These keys begin with a capital letter, and Gson matches them case for case, so
     * "tutor_firstname" in a payload would leave the field null.
     */
    @SerializedName("Tutor_Firstname")
    private String Tutor_Firstname;
    @SerializedName("Tutor_LastName")
    private String Tutor_LastName;
    @SerializedName("Tutor_profile_image")
    private String Tutor_profile_image;
    /**
     * An int field defaults to 0 when the key is absent, so a missing count cannot be told apart
     * from a real zero.
     */
    @SerializedName("participant_count")
    private int participant_count;
    /**
     * Gson reads this only from the key spelled exactly as annotated, "webinat_id"; a payload
     * without that key leaves the id at 0.
     */
    @SerializedName("webinat_id")
    private int webinar_id;
    @SerializedName("status")
    private String status;


    /**
     * Public and with no null default, so callers must handle null when the payload has no
     * "category_name" array.
     */
    @SerializedName("category_name")
    public List<CategoryName> category_name;

    @SerializedName("sub_category_name")
    public List<CategoryName> sub_category_name;

    public void setWebinar_name(String webinar_name) {
        this.webinar_name = webinar_name;
    }

    public String getWebinar_name() {
        return webinar_name;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing hit; it only
     * reads "name_en" from each list entry.
     */
    public class CategoryName implements Serializable
    {
        @SerializedName("name_en")
        private String name_en;

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }
    }

    public String getWebinar_description() {
        return webinar_description;
    }

    public void setWebinar_description(String webinar_description) {
        this.webinar_description = webinar_description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTutor_Firstname() {
        return Tutor_Firstname;
    }

    public void setTutor_Firstname(String tutor_Firstname) {
        Tutor_Firstname = tutor_Firstname;
    }

    public String getTutor_LastName() {
        return Tutor_LastName;
    }

    public void setTutor_LastName(String tutor_LastName) {
        Tutor_LastName = tutor_LastName;
    }

    public String getTutor_profile_image() {
        return Tutor_profile_image;
    }

    public void setTutor_profile_image(String tutor_profile_image) {
        Tutor_profile_image = tutor_profile_image;
    }

    public int getParticipant_count() {
        return participant_count;
    }

    public void setParticipant_count(int participant_count) {
        this.participant_count = participant_count;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it change this
     * object.
     */
    public List<CategoryName> getCategory_name() {
        return category_name;
    }

    public void setCategory_name(List<CategoryName> category_name) {
        this.category_name = category_name;
    }

    public List<CategoryName> getSub_category_name() {
        return sub_category_name;
    }

    public void setSub_category_name(List<CategoryName> sub_category_name) {
        this.sub_category_name = sub_category_name;
    }
}
