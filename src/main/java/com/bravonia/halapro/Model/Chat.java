/*
 * Holds one teacher–student conversation as filled by Gson from the server and by Firebase. Most
 * string getters send stored values through GetValueWithoutNull before returning them. The time
 * fields are stored as raw text, usually epoch milliseconds, and are only parsed or formatted when
 * read: the string getters format them, and getLongUpdatedAt parses them for sorting. compare uses
 * these readings to put the newest chats first. equals and getTypeChat both work only from the id.
 */
package com.bravonia.halapro.Model;

import static com.bravonia.halapro.Data.ConstantsOfApp.GetValueWithoutNull;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

@Keep
public class Chat implements Serializable, Comparator<Chat> {

    //region Fields

    @SerializedName("id")
    private String id;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("created_at_diff")
    private String createdAtDiff;

    @SerializedName("teacher")
    private Person teacher;

    @SerializedName("student")
    private Person student;

    @SerializedName("student_id")
    private int studentID;

    @SerializedName("teacher_id")
    private int teacherID;

    @SerializedName("text")
    private String text;

    @SerializedName("lastMessage")
    private String lastMessage;

    @SerializedName("studentUnReadCount")
    private int studentUnReadCount;

    @SerializedName("teacherUnReadCount")
    private int teacherUnReadCount;

    @SerializedName("updatedAt")
    private String updatedAt;

    @SerializedName("isOpenedByStudent")
    private int isOpenedByStudent;

    @SerializedName("isOpenedByTeacher")
    private int isOpenedByTeacher;

    private String message;

    private String time;

    private int unReadCount;


    //endregion

    public Chat(String message, String time) {
        this.message = message;

        this.time = time;
    }

    /**
     * Sets message and time to empty strings instead of null. Firebase's getValue(Class) also
     * needs a no-argument constructor like this one.
     */
    public Chat() {
        this.message = "";

        this.time = "";
    }

    //region Accessors (Getters & Setters)
    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getId() {
        return ConstantsOfApp.GetValueWithoutNull(this.id);
    }

    public void setId(String id) {
        this.id = id;
    }

    @Exclude
    public String getCreatedAt() {
        try {
            return ConstantsOfApp.ConvertLongTimestampToString(Long.parseLong(GetValueWithoutNull(this.createdAt)));
        } catch (Exception ex) {
            Log.i("Person", "Error: " + ex.getMessage());
            return GetValueWithoutNull(this.createdAt);
        }
    }

    @Exclude
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAtDiff() {
        return createdAtDiff;
    }

    public void setCreatedAtDiff(String createdAtDiff) {
        this.createdAtDiff = createdAtDiff;
    }

    public Person getTeacher() {
        return teacher;
    }

    public void setTeacher(Person teacher) {
        this.teacher = teacher;
    }

    public Person getStudent() {
        return student;
    }

    public void setStudent(Person student) {
        this.student = student;
    }

    public int getStudentID() {
        return studentID;
    }

    public void setStudentID(int studentID) {
        this.studentID = studentID;
    }

    public int getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLastMessage() {
        return GetValueWithoutNull(this.lastMessage);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getStudentUnReadCount() {
        return studentUnReadCount;
    }

    public void setStudentUnReadCount(int studentUnReadCount) {
        this.studentUnReadCount = studentUnReadCount;
    }

    public int getTeacherUnReadCount() {
        return teacherUnReadCount;
    }

    public void setTeacherUnReadCount(int teacherUnReadCount) {
        this.teacherUnReadCount = teacherUnReadCount;
    }

    @Exclude
    public String getUpdatedAt() {
        try {
            return ConstantsOfApp.ConvertLongTimestampToString(Long.parseLong(GetValueWithoutNull(this.updatedAt)));
        } catch (Exception ex) {
            Log.i("Chat", "Error: " + ex.getMessage());
            return GetValueWithoutNull(this.updatedAt);
        }
    }

    /**
     * Tries a plain numeric parse first. If that fails, the raw updatedAt string, which may be
     * null, is passed to GetDateTimeFromTimestampMillis and its result is returned.
     */
    @Exclude
    public Long getLongUpdatedAt() {
        try {
            return Long.parseLong(GetValueWithoutNull(this.updatedAt));
        } catch (Exception ex) {
            Log.i("Chat", "Error: " + ex.getMessage());
            return ConstantsOfApp.GetDateTimeFromTimestampMillis(this.updatedAt);
        }
    }

    @Exclude
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int compare(Chat o1, Chat o2) {
        if (o1.getLongUpdatedAt() == 0 || o2.getLongUpdatedAt() == 0) {
            return o2.getLongUpdatedAt().compareTo(o1.getLongUpdatedAt());
        }
        return o2.getUpdatedAt().compareTo(o1.getUpdatedAt());
    }

    public int getIsOpenedByStudent() {
        return isOpenedByStudent;
    }

    public boolean isOpenedByStudent() {
        // Only the exact value 1 counts as opened; 0, 2 or any other stored number gives false.
        return isOpenedByStudent == 1;
    }

    public void setIsOpenedByStudent(int isOpenedByStudent) {
        this.isOpenedByStudent = isOpenedByStudent;
    }

    public void setOpenedByStudent(boolean openedByStudent) {
        // Stores the flag as 1 or 0 in the same int field, so the serialized form stays a number.
        isOpenedByStudent = openedByStudent ? 1 : 0;
    }

    public int getIsOpenedByTeacher() {
        return isOpenedByTeacher;
    }

    public boolean isOpenedByTeacher() {
        return isOpenedByTeacher == 1;
    }

    public void setIsOpenedByTeacher(int isOpenedByTeacher) {
        this.isOpenedByTeacher = isOpenedByTeacher;
    }

    public void setOpenedByTeacher(boolean openedByTeacher) {
        isOpenedByTeacher = openedByTeacher ? 1 : 0;
    }
    //endregion

    //region Methods
    //region Override Methods

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Chat)) {
            return false;
        }

        Chat chat = (Chat) obj;

        // A chat with an empty id is never equal to another instance, not even one that also has
        // an empty id.
        if (chat.getId().isEmpty() || getId().isEmpty()) {
            return false;
        }

        return chat.getId().equals(getId());
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw fields, so a missing value appears as "null". lastMessage, the unread
        // counts, updatedAt and the opened flags are left out.
        return "Chat{" +
                "id='" + id + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", createdAtDiff='" + createdAtDiff + '\'' +
                ", teacher=" + teacher +
                ", student=" + student +
                ", studentID=" + studentID +
                ", teacherID=" + teacherID +
                ", text='" + text + '\'' +
                ", message='" + message + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
    //endregion

    @Exclude
    public String getTypeChat() {
        // Sorts chats by their id: an empty id gives "", an id with an underscore such as "12_34"
        // gives "messagingChats", and any other id, such as "57", gives "trainingChats".
        if (getId().isEmpty()) {
            return "";
        }

        if (getId().contains("_")) {
            return "messagingChats";
        }

        return "trainingChats";
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
    //endregion

}
