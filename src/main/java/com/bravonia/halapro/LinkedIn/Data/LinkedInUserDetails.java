/*
 * Carries a LinkedIn member's id, names, picture and e-mail as a Parcelable, so the value can
 * travel inside an Intent extra.
 */
package com.bravonia.halapro.LinkedIn.Data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in LinkedIn member handed back by LinkedInLoginActivity. Absent values read as "".
 */
public class LinkedInUserDetails implements Parcelable {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String image;
    private final String email;

    public LinkedInUserDetails(String id, String firstName, String lastName, String image, String email) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.image = image;
        this.email = email;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one side without the
     * other shifts every value into the wrong field.
     */
    protected LinkedInUserDetails(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        image = in.readString();
        email = in.readString();
    }

    public static final Creator<LinkedInUserDetails> CREATOR = new Creator<LinkedInUserDetails>() {
        @Override
        public LinkedInUserDetails createFromParcel(Parcel in) {
            return new LinkedInUserDetails(in);
        }

        @Override
        public LinkedInUserDetails[] newArray(int size) {
            return new LinkedInUserDetails[size];
        }
    };

    public String getId() {
        // Each getter turns a null field, whether from the constructor or from the parcel, into
        // "".
        return id == null ? "" : id;
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(image);
        dest.writeString(email);
    }
}
