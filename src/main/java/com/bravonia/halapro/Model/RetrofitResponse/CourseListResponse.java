package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Person;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A tutor's own courses: a status flag plus a public "data" list, null when the key is absent.
 */
public class CourseListResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    public List<CourseListModel> courseListModels;

    public boolean isStatus() {
        return status;
    }

    /**
     * A course as its tutor sees it. status 0 means not yet approved.
     */
    public static class CourseListModel {

        @SerializedName("id")
        private int id;

        @SerializedName("title")
        private String title;

        @SerializedName("amount")
        private String amount;

        @SerializedName("status")
        private int status;

        @SerializedName("subscribers")
        private List<Person> subScribersListModels;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public List<Person> getSubScribersListModels() {
            return subScribersListModels;
        }
    }
}
