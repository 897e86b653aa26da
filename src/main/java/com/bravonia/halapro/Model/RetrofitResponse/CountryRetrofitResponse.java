package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Country;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Countries, or the cities of one country, under "data". The list is null when the key is absent.
 */
public class CountryRetrofitResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<Country> countries;

    public boolean getStatus() {
        return status;
    }

    public List<Country> getCountries() {
        return countries;
    }
}
