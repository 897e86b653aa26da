/*
 * Gson maps a paged suggestion reply: a boolean "status" and a "data" object that holds the page
 * number and its own inner "data" array of SuggestionResponse items. Callers reach the items
 * through getCurrentPage().getSuggestionResponses(), and either step can be null.
 */
package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SuggestionRetrofitResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private CurrentPage currentPage;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public CurrentPage getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(CurrentPage currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The JSON "data" key appears at two levels: the outer one fills this object and the inner one
     * fills suggestionResponses. It is non-static and Serializable.
     */
    public class CurrentPage implements Serializable {

        @SerializedName("data")
        private ArrayList<SuggestionResponse> suggestionResponses;

        @SerializedName("current_page")
        private int current_page;

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        /**
         * Returns the list Gson built, or null if the inner "data" key was missing.
         */
        public ArrayList<SuggestionResponse> getSuggestionResponses() {
            return suggestionResponses;
        }

        public void setSuggestionResponses(ArrayList<SuggestionResponse> suggestionResponses) {
            this.suggestionResponses = suggestionResponses;
        }
    }
}
