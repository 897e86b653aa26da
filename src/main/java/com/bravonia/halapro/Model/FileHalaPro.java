package com.bravonia.halapro.Model;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An attachment: either sent by the server (display name, URL, extension) or picked on the device
 * and still to be uploaded from its local path.
 */
public class FileHalaPro implements Serializable {

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("file_url")
    private String fileUrl;

    @SerializedName("extension")
    private String extension;

    private String path;

    public FileHalaPro(String displayName, String fileUrl, String path, String extension) {
        this.displayName = displayName;
        this.fileUrl = fileUrl;
        this.path = path;
        this.extension = extension;
    }

    public String getDisplayName() {
        return ConstantsOfApp.GetValueWithoutNull(displayName);
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getPath() {
        return path;
    }

    public String getExtension() {
        return extension;
    }
}
