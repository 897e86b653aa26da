/*
 * Holds one chat message that can be read by Gson and by Firebase. createdAt may arrive as a
 * number or as text. The private createdAtText helper turns it into a single string, and
 * getCreatedAtString and getLongCreatedAt parse that string. The other time fields are formatted
 * from epoch milliseconds when they can be parsed, and otherwise returned as raw text. Messages
 * are equal and hash the same when their getId values match.
 */
package com.bravonia.halapro.Model;

import static com.bravonia.halapro.Data.ConstantsOfApp.GetValueWithoutNull;

import android.util.Log;

import androidx.annotation.Keep;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class MessageHalaPro implements Serializable {

    //region Fields
    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    /**
     * Boxed Integer, so a missing "is_file" key stays null instead of 0.
     */
    @SerializedName("is_file")
    private Integer isFile;

    @SerializedName("content")
    private String content;

    @SerializedName("read_at")
    private String read_at;

    @SerializedName("files")
    private List<FileHalaPro> files;

    /**
     * Declared as Object rather than String; every reader below turns it into text before
     * parsing.
     */
    @SerializedName("createdAt")
    private Object createdAt;

    @SerializedName("seenAt")
    private String seenAt;

    @SerializedName("chat_id")
    private String chat_id;

    @SerializedName("updatedAt")
    private String updatedAt;

    @SerializedName("senderID")
    private int senderID;
    //endregion

    //region Accessors (Getters & Setters)

    @Exclude
    public String getId() {
        return GetValueWithoutNull(this.id);
    }

    @Exclude
    public void setId(String id) {
        this.id = id;
    }

    @Exclude
    public String getType() {
        return type;
    }

    @Exclude
    public void setType(String type) {
        this.type = type;
    }

    @Exclude
    public Integer getIsFile() {
        return GetValueWithoutNull(this.isFile);
    }

    @Exclude
    public boolean isFile() {
        // Checks for null before unboxing, so a missing flag gives false instead of throwing. Only
        // 1 means the message is a file.
        return isFile != null && isFile == 1;
    }

    @Exclude
    public void setIsFile(Integer isFile) {
        this.isFile = isFile;
    }

    public String getContent() {
        return GetValueWithoutNull(this.content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Exclude
    public String getRead_at() {
        return read_at;
    }

    @Exclude
    public void setRead_at(String read_at) {
        this.read_at = read_at;
    }

    /**
     * A numeric createdAt is formatted with seconds. If it is not numeric, empty text, or text
     * that already has an am/pm marker (the Latin letters or either of the two Arabic letters
     * checked), is returned as it is. Any other text is treated as a 24-hour time and passed to
     * convert24TimeTo12.
     */
    @Exclude
    public String getCreatedAtString() {
        try {
            return ConstantsOfApp.ConvertLongTimestampToStringWithSecond(Long.parseLong(createdAtText()));
        } catch (Exception ex) {
            Log.i("Message", "Error: " + ex.getMessage());
            if (createdAtText().isEmpty() || createdAtText().toLowerCase().contains("pm") || createdAtText().toLowerCase().contains("am") || createdAtText().toLowerCase().contains("م") || createdAtText().toLowerCase().contains("ص")) {
                return createdAtText();
            }

            return ConstantsOfApp.convert24TimeTo12(createdAtText());
        }

    }

    /**
     * Yields 0 whenever createdAt is missing, not numeric, or of an unsupported type, so callers
     * cannot tell a missing time from the epoch.
     */
    @Exclude
    public Long getLongCreatedAt() {
        try {
            return Long.parseLong(createdAtText());
        } catch (Exception ex) {
            Log.i("Message", "Error: " + ex.getMessage());
            return 0L;
        }
    }

    /**
     * Gson reads a JSON number into an Object field as a Double. For example, 1700000000000
     * becomes 1.7E12, which Long.parseLong would reject. longValue changes it back to
     * "1700000000000". Any value that is neither a Number nor a String makes the cast throw
     * ClassCastException.
     */
    private String createdAtText() {
        if (this.createdAt instanceof Number) {
            return String.valueOf(((Number) this.createdAt).longValue());
        }
        return GetValueWithoutNull((String) this.createdAt);
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    @Exclude
    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    @Exclude
    public List<FileHalaPro> getFiles() {
        return files;
    }

    @Exclude
    public void setFiles(List<FileHalaPro> files) {
        this.files = files;
    }

    @Exclude
    public String getChat_id() {
        return GetValueWithoutNull(this.chat_id);
    }

    @Exclude
    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    @Exclude
    public String getUpdatedAt() {
        try {
            // Formats updatedAt when it parses as epoch milliseconds. Otherwise the stored text is
            // returned unchanged.
            return ConstantsOfApp.ConvertLongTimestampToString(Long.parseLong(GetValueWithoutNull(this.updatedAt)));
        } catch (Exception ex) {
            Log.i("Message", "Error: " + ex.getMessage());
            return GetValueWithoutNull(this.updatedAt);
        }
    }

    @Exclude
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getSenderID() {
        return senderID;
    }

    public void setSenderID(int senderID) {
        this.senderID = senderID;
    }

    @Exclude
    public String getSeenAt() {
        try {
            return ConstantsOfApp.ConvertLongTimestampToString(Long.parseLong(GetValueWithoutNull(this.seenAt)));
        } catch (Exception ex) {
            Log.i("Message", "Error: " + ex.getMessage());
            return GetValueWithoutNull(this.seenAt);
        }
    }

    @Exclude
    public void setSeenAt(String seenAt) {
        this.seenAt = seenAt;
    }
    //endregion

    //region Methods

    @Exclude
    public boolean isSeen() {
        // True whenever getSeenAt gives non-empty text, whether that text was formatted or
        // returned raw.
        return !getSeenAt().isEmpty();
    }

    //endregion

    // region Override Methods

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof MessageHalaPro)) {
            return false;
        }

        // Matches on getId alone. Unlike Chat.equals, it does not reject empty ids.
        return ((MessageHalaPro) obj).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        // Hashes the same getId value that equals compares, which keeps the two consistent in sets
        // and maps.
        return getId().hashCode();
    }

    //endregion
}
