package com.bravonia.halapro.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a webinar invitation. Callers only need a body to be present.
 */
public class InviteStudentModel {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;
}
