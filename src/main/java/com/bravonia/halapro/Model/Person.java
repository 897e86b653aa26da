/*
 * Person holds one user profile as read from JSON through Gson's @SerializedName keys and as
 * mapped to Firebase Realtime Database, where @Exclude hides the boolean and formatting accessors.
 * Gson writes fields directly and skips setters, so many getters apply null handling again through
 * ConstantsOfApp, and the list and Country getters return an empty object instead of null. Several
 * int fields act as flags where only 1 means true, with boolean wrappers beside them. Timestamps
 * are kept as strings and turned into display text or a long only when read, falling back to the
 * raw value when parsing fails.
 */
package com.bravonia.halapro.Model;

import android.content.Context;
import android.util.Log;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Because it implements Serializable, every non-transient field takes part in Java serialization,
 * so the Country, Speciality, TrainingTime and Chat types held here must be serializable too for
 * that to succeed.
 */
public class Person implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("email")
    private String email;
    @SerializedName("name")
    private String name;
    @SerializedName("social_media_type")
    private String social_media_type;
    @SerializedName("social_media_id")
    private String social_media_id;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("avatarURL")
    private String avatarURL;
    /**
     * Gson accepts either "profileURL" or "profileUrl" when reading, but writes only "profileURL".
     */
    @SerializedName(value = "profileURL", alternate = "profileUrl")
    private String profileURL;
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("updatedAt")
    private String updatedAt;
    @SerializedName("photoUrl")
    private String photoUrl;
    @SerializedName("originalAvatarURL")
    private String originalAvatarURL;
    @SerializedName("photo")
    private String photo;
    @SerializedName("gender")
    private int gender;
    @SerializedName("birth_date")
    private String birthDate;
    @SerializedName("description")
    private String description;
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("nationality_id")
    private int nationalityId;
    @SerializedName("country")
    private Country country;
    /**
     * city reuses the Country type, so getCity and getFullAddress read its name the same way as
     * the country's.
     */
    @SerializedName("city")
    private Country city;
    @SerializedName("nationality")
    private Country nationality;
    @SerializedName("address")
    private String address;
    @SerializedName("rating")
    private float rating;
    @SerializedName("type")
    private int type;
    @SerializedName("is_interview")
    private int isInterview;
    @SerializedName("interview_price")
    private double interviewPrice;
    @SerializedName("online_price")
    private double onlinePrice;
    @SerializedName("is_online")
    private int isOnline;
    @SerializedName("is_mobile_verified")
    private int isMobileVerified;
    /**
     * Boxed, unlike the other flags, so a missing key leaves it null instead of 0; getIsPublic
     * hands that null out unchanged.
     */
    @SerializedName("is_public")
    private Integer isPublic;
    @SerializedName("is_profile_completed")
    private int isProfileCompleted;
    @SerializedName("qualifications")
    private String qualifications;
    /**
     * The JSON key "training_type" fills the speciality list.
     */
    @SerializedName("training_type")
    private List<Speciality> specialityList;
    @SerializedName("training_times")
    private List<TrainingTime> trainingTimes;
    @SerializedName("days")
    private List<TrainingTime> days;
    @SerializedName("experiences")
    private String experiences;
    @SerializedName("exp_des")
    private String exp_des;
    @SerializedName("general_file")
    private String general_file;
    @SerializedName("special_video")
    private String special_video;
    @Expose
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("favstatus")
    private String favstatus;
    @SerializedName("ratings_count")
    private int ratingsCount;
    @SerializedName("available_cash")
    private double availableCash;
    @SerializedName("total_cash")
    private double totalCash;
    /**
     * Boxed, so an absent "pending_cash" key leaves null here rather than 0.0.
     */
    @SerializedName("pending_cash")
    private Double pendingCash;
    @SerializedName("nonPaid")
    private double nonPaid;
    @SerializedName("online_price_dolar")
    private double onlinePriceDollar;
    @SerializedName("interview_price_dolar")
    private double interviewPriceDollar;

    @Expose
    @SerializedName("messagingChats")
    private List<Chat> messagingChats;

    private String accessToken;

    @SerializedName("lastSeen")
    private String lastSeen;

    /**
     * Gson skips the transient trainingChat by default, so it holds a value only after
     * setTrainingChat.
     */
    public Chat getTrainingChat() {
        return trainingChat;
    }

    public void setTrainingChat(Chat trainingChat) {
        this.trainingChat = trainingChat;
    }

    public Chat getMessagingChat() {
        return messagingChat;
    }

    public void setMessagingChat(Chat messagingChat) {
        this.messagingChat = messagingChat;
    }

    /**
     * Transient, so default Gson and Java serialization skip it, which lets it share the
     * "messagingChats" key with the list field without Gson seeing two fields of one name.
     */
    @SerializedName("messagingChats")
    private transient Chat messagingChat;

    @Expose
    @SerializedName("trainingChats")
    private List<Chat> trainingChats;


    /**
     * Same as messagingChat: transient, so it does not clash with trainingChats over the
     * "trainingChats" key.
     */
    @SerializedName("trainingChats")
    private transient Chat trainingChat;

    public String getSocial_media_type() {
        return social_media_type;
    }

    public void setSocial_media_type(String social_media_type) {
        this.social_media_type = social_media_type;
    }

    public String getSocial_media_id() {
        return social_media_id;
    }

    public void setSocial_media_id(String social_media_id) {
        this.social_media_id = social_media_id;
    }

    public String getExp_des() {
        return exp_des;
    }

    public void setExp_des(String exp_des) {
        this.exp_des = exp_des;
    }


    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }


    public String getExperiences() {
        return experiences;
    }

    public void setExperiences(String experiences) {
        this.experiences = experiences;
    }

    public String getGeneral_file() {
        return general_file;
    }

    public void setGeneral_file(String general_file) {
        this.general_file = general_file;
    }

    public String getSpecial_video() {
        return special_video;
    }

    public void setSpecial_video(String special_video) {
        this.special_video = special_video;
    }

    public String getFavstatus() {
        return favstatus;
    }

    public void setFavstatus(String favstatus) {
        this.favstatus = favstatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        // Null is stored as "", but Gson-filled values bypass this setter and may still be null,
        // which getMobile returns as is.
        this.mobile = mobile == null ? "" : mobile;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getLastName() {
        // Gson-filled fields skip the setter's null handling, so the getter applies it again
        // through ConstantsOfApp.
        return ConstantsOfApp.GetValueWithoutNull(lastName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName == null ? "" : lastName;
    }

    public String getFirstName() {
        return ConstantsOfApp.GetValueWithoutNull(firstName);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName == null ? "" : firstName;
    }

    /**
     * Priority is a non-empty fullName, then a non-empty name, else first and last name joined by
     * a space. Example: fullName null, name "", first "Ann", last "Lee" gives "Ann Lee"; with all
     * four empty the result is a single space.
     */
    public String getFullName() {
        String result = getFirstName().concat(" ").concat(getLastName());
        if (!ConstantsOfApp.GetValueWithoutNull(fullName).isEmpty())
            result = fullName;
        else if (!getName().isEmpty())
            result = getName();
        return result;
    }

    public int getType() {
        return type;
    }

    /**
     * Only type 1 gives R.string.student; every other value, including the default 0, gives
     * R.string.teacher.
     */
    public String getTypeString(Context context) {
        return context.getString(type == 1 ? R.string.student : R.string.teacher);
    }

    /**
     * Only 2 counts as trainer; 0, 1 or any other value reads false.
     */
    public boolean isTrainer() {
        return type == 2;
    }

    /**
     * Tests for 2, not 1: type 2 gives R.string.trainer, while 1, 0 or any other value gives
     * R.string.trainee.
     */
    public String getType(Context context) {
        return context.getString(type == 2 ? R.string.trainer : R.string.trainee);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Firebase's mapper ignores this overload, so only setType(int) is mapped; true stores 2 and
     * false stores 1, matching isTrainer.
     */
    @Exclude
    public void setType(boolean isTrainer) {
        type = isTrainer ? 2 : 1;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email == null ? "" : email;
    }

    /**
     * The int field defaults to 0 when the "id" key is missing.
     */
    public int getId() {
        return ConstantsOfApp.GetValueWithoutNull(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A fresh Country is built on each read while the field is null and is never stored, so
     * changes made to it are lost; callers can still read its name without a null check.
     */
    public Country getCountry() {
        return country == null ? new Country() : country;
    }

    /**
     * countryId is copied from the new country so the two stay in step; the argument is
     * dereferenced at once, so passing null throws NullPointerException.
     */
    public void setCountry(Country country) {
        this.country = country;
        this.countryId = this.country.getId();
    }

    /**
     * The value comes from ConstantsOfApp.GetAccessToken, not from the accessToken field.
     */
    public String getAccessToken() {
        return ConstantsOfApp.GetAccessToken();
    }

    /**
     * Writes the field and also persists the token in Hawk's key-value storage under the key
     * "accessToken".
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        Hawk.put("accessToken", accessToken);
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return ConstantsOfApp.GetValueWithoutNull(birthDate);
    }

    public void setBirthDate(String birthDate) {
        // Both null and the literal text "null" in any letter case, such as "NULL", become "".
        this.birthDate = birthDate == null || birthDate.equalsIgnoreCase("null") ? "" : birthDate;
    }

    public String getDescription() {
        return ConstantsOfApp.GetValueWithoutNull(description);
    }

    public void setDescription(String description) {
        this.description = description == null || description.equalsIgnoreCase("null") ? "" : description;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getAddress() {
        return ConstantsOfApp.GetValueWithoutNull(address);
    }

    public void setAddress(String address) {
        this.address = address == null || address.equalsIgnoreCase("null") ? "" : address;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public Country getCity() {
        return city == null ? new Country() : city;
    }

    public void setCity(Country city) {
        this.city = city;
    }

    public String getPhoto() {
        return ConstantsOfApp.GetValueWithoutNull(photo);
    }

    public void setPhoto(String photo) {
        // Unlike most setters, the stored value itself is passed through GetValueWithoutNull.
        this.photo = ConstantsOfApp.GetValueWithoutNull(photo);
    }

    /**
     * The result depends on both photoUrl and the current photo, as passed to
     * GetValueOfPhotoUrlWithoutNull.
     */
    public String getPhotoUrl() {
        return ConstantsOfApp.GetValueOfPhotoUrlWithoutNull(photoUrl, getPhoto());
    }

    /**
     * Falls back from photoUrl to getOriginalAvatarURL to avatarURL, each tried only when the
     * earlier one is empty. Example: photoUrl null, originalAvatarURL "", avatarURL "a.png" gives
     * "a.png". The raw photoUrl field is returned here, not the combined value from getPhotoUrl.
     */
    public String getPhotoWithPhotoDefaultUrl() {
        return !ConstantsOfApp.GetValueWithoutNull(photoUrl).isEmpty() ? photoUrl : !getOriginalAvatarURL().isEmpty() ? getOriginalAvatarURL() : getAvatarURL();
    }

    /**
     * Combines with the photo already held, so setPhoto should run before setPhotoUrl when both
     * change.
     */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = ConstantsOfApp.GetValueOfPhotoUrlWithoutNull(photoUrl, getPhoto());
    }

    public int getIsProfileCompleted() {
        return ConstantsOfApp.GetValueWithoutNull(isProfileCompleted);
    }

    /**
     * Only 1 counts as completed; 0, 2 or a negative value reads false.
     */
    public boolean isProfileCompleted() {
        return getIsProfileCompleted() == 1;
    }

    public void setIsProfileCompleted(int isProfileCompleted) {
        this.isProfileCompleted = isProfileCompleted;
    }

    public void setProfileCompleted(boolean isProfileCompleted) {
        this.isProfileCompleted = isProfileCompleted ? 1 : 0;
    }

    public List<Speciality> getSpecialityList() {
        // When the field is null a new empty list is returned without being stored, so items added
        // to it are dropped; attach a list through setSpecialityList instead. getTrainingTimes,
        // getDays and the chat list getters behave the same way.
        return specialityList == null ? new ArrayList<>() : specialityList;
    }

    public void setSpecialityList(List<Speciality> specialityList) {
        this.specialityList = specialityList;
    }

    public List<TrainingTime> getTrainingTimes() {
        return trainingTimes == null ? new ArrayList<>() : trainingTimes;
    }

    public void setTrainingTimes(List<TrainingTime> trainingTimes) {
        this.trainingTimes = trainingTimes;
    }

    /**
     * Only 1 counts as verified.
     */
    public boolean isMobileVerified() {
        return isMobileVerified == 1;
    }

    public int getIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(int isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    /**
     * Excluded from Firebase mapping so only the int setter is used there; true stores 1, false
     * stores 0.
     */
    @Exclude
    public void setIsMobileVerified(boolean isMobileVerified) {
        this.isMobileVerified = isMobileVerified ? 1 : 0;
    }

    public int getIsOnline() {
        return isOnline;
    }

    /**
     * Excluded so Firebase's mapper does not treat this boolean as a property beside the int from
     * getIsOnline.
     */
    @Exclude
    public boolean isOnline() {
        return isOnline == 1;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    @Exclude
    public void setOnline(boolean online) {
        this.isOnline = online ? 1 : 0;
    }

    public int getIsInterview() {
        return isInterview;
    }

    public boolean isInterview() {
        return isInterview == 1;
    }

    public void setIsInterview(int isInterview) {
        this.isInterview = isInterview;
    }

    /**
     * Getter and setter both pass the value through GetNumberDouble with 2, so a value Gson wrote
     * straight into the field gets the same treatment on read.
     */
    public double getOnlinePrice() {
        return ConstantsOfApp.GetNumberDouble(onlinePrice, 2);
    }

    public void setOnlinePrice(double onlinePrice) {
        this.onlinePrice = ConstantsOfApp.GetNumberDouble(onlinePrice, 2);
    }

    public double getInterviewPrice() {
        return ConstantsOfApp.GetNumberDouble(interviewPrice, 2);
    }

    public void setInterviewPrice(double interviewPrice) {
        this.interviewPrice = ConstantsOfApp.GetNumberDouble(interviewPrice, 2);
    }

    public int getRatingsCount() {
        return ratingsCount;
    }

    public void setRatingsCount(int ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    /**
     * The setter stores the value as given; only this getter applies GetNumberDouble with 2.
     * getTotalCash and getNonPaid follow the same pattern.
     */
    public double getAvailableCash() {
        return ConstantsOfApp.GetNumberDouble(availableCash, 2);
    }

    public void setAvailableCash(double availableCash) {
        this.availableCash = availableCash;
    }

    public double getTotalCash() {
        return ConstantsOfApp.GetNumberDouble(totalCash, 2);
    }

    public void setTotalCash(double totalCash) {
        this.totalCash = totalCash;
    }

    public double getNonPaid() {
        return ConstantsOfApp.GetNumberDouble(nonPaid, 2);
    }

    public void setNonPaid(double nonPaid) {
        this.nonPaid = nonPaid;
    }

    public String getName() {
        return ConstantsOfApp.GetValueWithoutNull(name);
    }

    public void setName(String name) {
        // Null is kept in the field; getName passes it through GetValueWithoutNull on read, which
        // getFullName relies on.
        this.name = name;
    }

    public List<TrainingTime> getDays() {
        return days == null ? new ArrayList<>() : days;
    }

    public void setDays(List<TrainingTime> days) {
        this.days = days;
    }

    /**
     * Joins country name, city name and address with " - ", skipping each empty part so no
     * separator dangles. Example: country "A", city "", address "C" gives "A - C"; all three empty
     * gives "".
     */
    public String getFullAddress() {
        String text = "";
        if (!getCountry().getName().isEmpty()) {
            text = getCountry().getName();
        }
        if (!getCity().getName().isEmpty()) {
            if (!text.isEmpty())
                text += " - ";

            text += getCity().getName();
        }
        if (!getAddress().isEmpty()) {
            if (!text.isEmpty())
                text += " - ";
            text += getAddress();
        }
        return text;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Joins country name, city name and address with "-" without skipping empty parts, so country
     * "A", city "", address "C" gives "A--C".
     */
    public String getAllpSpecialities() {
        new JSONArray(getSpecialityList());
        return getCountry()
                .getName()
                .concat("-")
                .concat(getCity().getName())
                .concat("-")
                .concat(getAddress());
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public boolean isPublic() {
        // isPublic is an Integer; when the value was never set or was absent from the JSON it
        // reads as not public.
        return isPublic != null && isPublic == 1;
    }

    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    @Exclude
    public void setPublic(boolean aPublic) {
        isPublic = aPublic ? 1 : 0;
    }

    /**
     * Passes the boxed value through GetValueWithoutNull, so an absent "pending_cash" is handled
     * there rather than returned as null here.
     */
    public Double getPendingCash() {
        return ConstantsOfApp.GetValueWithoutNull(pendingCash);
    }

    public void setPendingCash(Double pendingCash) {
        this.pendingCash = pendingCash;
    }

    /**
     * Dollar prices go through GetValueWithoutNull, not the GetNumberDouble call used by the
     * local-currency prices.
     */
    public double getOnlinePriceDollar() {
        return ConstantsOfApp.GetValueWithoutNull(onlinePriceDollar);
    }

    public void setOnlinePriceDollar(double onlinePriceDollar) {
        this.onlinePriceDollar = onlinePriceDollar;
    }

    public double getInterviewPriceDollar() {
        return ConstantsOfApp.GetValueWithoutNull(interviewPriceDollar);
    }

    public void setInterviewPriceDollar(double interviewPriceDollar) {
        this.interviewPriceDollar = interviewPriceDollar;
    }

    /**
     * Unlike country and city, nationality is returned as stored and may be null.
     */
    public Country getNationality() {
        return nationality;
    }

    public void setNationality(Country nationality) {
        this.nationality = nationality;
    }

    public int getNationalityId() {
        return nationalityId;
    }

    public void setNationalityId(int nationalityId) {
        this.nationalityId = nationalityId;
    }

    public String getProfileURL() {
        return ConstantsOfApp.GetValueWithoutNull(profileURL);
    }

    public void setProfileURL(String profileURL) {
        this.profileURL = profileURL;
    }

    public String getAvatarURL() {
        return ConstantsOfApp.GetValueWithoutNull(avatarURL);
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    /**
     * Firebase's mapper skips the chat list accessors; Gson still fills the fields directly from
     * JSON.
     */
    @Exclude
    public List<Chat> getMessagingChats() {
        return messagingChats == null ? new ArrayList<>() : messagingChats;
    }

    @Exclude
    public void setMessagingChats(List<Chat> messagingChats) {
        this.messagingChats = messagingChats;
    }

    @Exclude
    public List<Chat> getTrainingChats() {
        return trainingChats == null ? new ArrayList<>() : trainingChats;
    }

    /**
     * Falls back to photoUrl when originalAvatarURL is empty; getPhotoWithPhotoDefaultUrl builds
     * its chain on this.
     */
    public String getOriginalAvatarURL() {
        return !ConstantsOfApp.GetValueWithoutNull(originalAvatarURL).isEmpty() ? originalAvatarURL : ConstantsOfApp.GetValueWithoutNull(photoUrl);
    }

    public void setOriginalAvatarURL(String originalAvatarURL) {
        this.originalAvatarURL = originalAvatarURL;
    }

    @Exclude
    public void setTrainingChats(List<Chat> trainingChats) {
        this.trainingChats = trainingChats;
    }

    /**
     * The setter stores the raw string; conversion to display text or a number happens only in the
     * getters below.
     */
    @Exclude
    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }


    @Exclude
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Exclude
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Parses lastSeen as a number and formats it with ConvertFirebaseTimestampToString; any
     * exception, such as NumberFormatException on text like "yesterday", is logged at info level
     * and the raw value is returned instead.
     */
    @Exclude
    public String getLastSeen() {
        try {
            return ConstantsOfApp.ConvertFirebaseTimestampToString(Long.parseLong(ConstantsOfApp.GetValueWithoutNull(lastSeen)));
        } catch (Exception e) {
            Log.i("Person", "Error: " + e.getMessage());
        }
        return ConstantsOfApp.GetValueWithoutNull(lastSeen);
    }

    /**
     * A numeric string is returned as the parsed Long; otherwise the raw string goes to
     * GetDateTimeFromTimestampMillis, and that result is boxed and returned after an error log.
     */
    @Exclude
    public Long getLongLastSeen() {
        try {
            return Long.parseLong(ConstantsOfApp.GetValueWithoutNull(lastSeen));
        } catch (Exception e) {
            long timestamp = ConstantsOfApp.GetDateTimeFromTimestampMillis(lastSeen);
            Log.e("Person", "Error: " + e.getMessage());
            return timestamp;
        }
    }

    /**
     * Same pattern as getLastSeen, but formats with ConvertLongTimestampToString; non-numeric text
     * comes back unchanged.
     */
    @Exclude
    public String getCreatedAt() {
        try {
            return ConstantsOfApp.ConvertLongTimestampToString(Long.parseLong(ConstantsOfApp.GetValueWithoutNull(createdAt)));
        } catch (Exception e) {
            Log.i("Person", "Error: " + e.getMessage());
        }
        return ConstantsOfApp.GetValueWithoutNull(createdAt);

    }

    @Exclude
    public String getUpdatedAt() {
        try {
            return ConstantsOfApp.ConvertLongTimestampToString(Long.parseLong(ConstantsOfApp.GetValueWithoutNull(updatedAt)));
        } catch (Exception e) {
            Log.i("Person", "Error: " + e.getMessage());
        }
        return ConstantsOfApp.GetValueWithoutNull(updatedAt);
    }

    @Exclude
    int unReadCountChats;

    @Exclude
    public int getUnReadCountChats() {
        return unReadCountChats;
    }

    @Exclude
    public void setUnReadCountChats(int unReadCountChats) {
        this.unReadCountChats = unReadCountChats;
    }
}
