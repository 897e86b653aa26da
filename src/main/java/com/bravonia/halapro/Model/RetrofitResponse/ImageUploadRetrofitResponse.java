package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an upload: the stored file's id and name.
 */
public class ImageUploadRetrofitResponse {

    @SerializedName("id")
    private int id;

    @SerializedName("file_name")
    private String fileName;

    @SerializedName("message")
    private String message;

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMessage() {
        return message;
    }
}
