package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Person;

/**
 * A suggested trainer. Every key it carries is a Person key, so it is a Person read through the
 * names the suggestion screens use.
 */
public class SuggestionResponse extends Person {

    public String getFirst_name() {
        return getFirstName();
    }

    public String getLast_name() {
        return getLastName();
    }

    public double getOnline_price() {
        return getOnlinePrice();
    }

    public double getInterview_price() {
        return getInterviewPrice();
    }
}
