/*
 * Holds one notification as read by Gson. type, text, url and title are changed from null to ""
 * both in their setters and in their getters. Gson sets fields directly through reflection, so the
 * setters are skipped and the getters still need the check. The other string getters use
 * GetValueWithoutNull. getIntFromId turns the sender id from text into a number.
 */
package com.bravonia.halapro.Model;

import static com.bravonia.halapro.Data.ConstantsOfApp.GetValueWithoutNull;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.firebase.database.Exclude;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class NotificationHalaPro implements Serializable {

    //region Fields
    @SerializedName("id")
    private String id;

    /**
     * Kept as a string; getIntFromId gives the number when code needs one.
     */
    @SerializedName("from_id")
    private String fromId;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("text_en")
    private String text_en;

    @SerializedName("url")
    private String url;

    @SerializedName("read_at")
    private String readAt;

    @SerializedName("open_at")
    private String openAt;

    @SerializedName("created_at")
    private String createdAt;
    //endregion

    //region Accessors (Getters & Setters)
    public String getId() {
        return GetValueWithoutNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromId() {
        return GetValueWithoutNull(fromId);
    }

    @Exclude
    public int getIntFromId() {
        // "42" gives 42. Non-numeric text such as "abc" prints a stack trace and gives 0, so 0
        // cannot be told apart from a missing or bad id.
        try {
            return Integer.parseInt(GetValueWithoutNull(fromId));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        // Stores "" instead of null, so later reads and toString never see null for this field
        // after the setter has been used.
        this.type = type == null ? "" : type;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getCreatedAt() {
        return GetValueWithoutNull(createdAt);
    }

    public void setCreatedAt(String createdAt) {
        // The setter changes null to "" itself, while the getter relies on GetValueWithoutNull.
        this.createdAt = createdAt == null ? "" : createdAt;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }
    //endregion

    //region Methods
    //region Override Methods
    @NonNull
    @Override
    public String toString() {
        // Prints the raw fields, so a null that Gson left in place shows as "null". id, text_en,
        // readAt and openAt are left out.
        return "NotificationHalaPro [fromId="
                + fromId
                + ", type="
                + type
                + ", text="
                + text
                + ", url="
                + url
                + ", createdAt="
                + createdAt
                + ", title="
                + title
                + "]";
    }
    //endregion
    //endregion

    public String getText_en() {
        // Unlike getText, this returns the stored value with no null handling.
        return text_en;
    }

    public void setText_en(String text_en) {
        this.text_en = text_en;
    }

    public String getReadAt() {
        // Passes readAt through GetValueWithoutNull; openAt below is read the same way.
        return GetValueWithoutNull(readAt);
    }

    public void setReadAt(String readAt) {
        this.readAt = readAt;
    }

    public String getOpenAt() {
        return GetValueWithoutNull(openAt);
    }

    public void setOpenAt(String openAt) {
        this.openAt = openAt;
    }
}
