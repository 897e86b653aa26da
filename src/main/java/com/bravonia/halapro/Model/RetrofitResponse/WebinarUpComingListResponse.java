/*
 * Holds the parsed reply of an upcoming-webinar list request. Gson fills the outer status flag and
 * the list under the "data" key, and each list entry becomes one nested model object with plain
 * getters and setters. Values are kept as the server sends them, and nothing here converts, checks
 * or formats them, so prices, dates and times stay strings.
 */
package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WebinarUpComingListResponse {
    /**
     * Flag for the whole request; it is a boolean, unlike the per-webinar status further down,
     * which is a string.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * The list is public as well as reachable through its getter and setter, so callers may read
     * or replace it directly; it is null when the reply has no "data" key.
     */
    @SerializedName("data")
    public List<WebinarUpcomingModel> webinarUpcomingModels;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<WebinarUpcomingModel> getWebinarUpcomingModels() {
        return webinarUpcomingModels;
    }

    public void setWebinarUpcomingModels(List<WebinarUpcomingModel> webinarUpcomingModels) {
        this.webinarUpcomingModels = webinarUpcomingModels;
    }

    /**
     * One webinar entry; as a non-static inner class, each instance is tied to an enclosing
     * response object.
     */
    public class WebinarUpcomingModel implements Serializable {
        /**
         * Two separate integer keys are read, "webinat_id" and "webinar_id"; each is filled only
         * if the reply carries that exact key, otherwise it stays 0.
         */
        @SerializedName("webinat_id")
        private int webinat_id;
        @SerializedName("webinar_id")
        private int webinar_id;
        @SerializedName("webinar_name")
        private String webinar_name;
        @SerializedName("webinar_description")
        private String webinar_description;
        /**
         * Price is kept as the raw string from the reply, so any numeric use must parse it first.
         */
        @SerializedName("price")
        private String price;
        /**
         * Date and time come as two separate strings and are never combined or parsed here.
         */
        @SerializedName("start_date")
        private String start_date;
        @SerializedName("start_time")
        private String start_time;
        /**
         * Per-webinar status string, distinct from the outer boolean status of the whole reply.
         */
        @SerializedName("status")
        private String status;
        @SerializedName("currency")
        private String currency;
        /**
         * The tutor keys mix upper and lower case; Gson matches them exactly, so they must stay as
         * the server spells them.
         */
        @SerializedName("Tutor_Firstname")
        private String Tutor_Firstname;
        @SerializedName("Tutor_LastName")
        private String Tutor_LastName;
        @SerializedName("Tutor_profile_image")
        private String Tutor_profile_image;
        @SerializedName("user_id")
        private String user_id;
        /**
         * Favourite and paid state are held as strings, not booleans.
         */
        @SerializedName("favstatus")
        private String favstatus;
        /**
         * The key "paid_staus" is matched exactly as written, so changing its spelling here would
         * stop the field from being filled.
         */
        @SerializedName("paid_staus")
        private String paid_staus;
        @SerializedName("share_url")
        private String share_url;

        public int getWebinat_id() {
            return webinat_id;
        }

        public void setWebinat_id(int webinat_id) {
            this.webinat_id = webinat_id;
        }

        public int getWebinar_id() {
            return webinar_id;
        }

        public void setWebinar_id(int webinar_id) {
            this.webinar_id = webinar_id;
        }

        public String getWebinar_name() {
            return webinar_name;
        }

        public void setWebinar_name(String webinar_name) {
            this.webinar_name = webinar_name;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        /**
         * The parameter differs from the field only by case, so a plain assignment reaches the
         * field without this.
         */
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

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getFavstatus() {
            return favstatus;
        }

        public void setFavstatus(String favstatus) {
            this.favstatus = favstatus;
        }

        public String getPaid_staus() {
            return paid_staus;
        }

        public void setPaid_staus(String paid_staus) {
            this.paid_staus = paid_staus;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
