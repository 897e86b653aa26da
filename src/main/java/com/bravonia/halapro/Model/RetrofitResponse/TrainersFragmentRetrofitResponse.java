package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Person;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of trainers or students found, under "data".
 */
public class TrainersFragmentRetrofitResponse {

    @SerializedName("data")
    private List<Person> personList;

    public List<Person> getPersonList() {
        if (personList == null) return new ArrayList<>();
        return personList;
    }
}
