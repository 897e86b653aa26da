package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding or removing a favourite trainer.
 */
public class TeacherFavouriteRetrofitResponse {

    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
