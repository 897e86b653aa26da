package com.bravonia.halapro.Model.RetrofitResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An online course with its videos. The field names follow the JSON keys, including their
 * underscores and capitals. Each of "specialization" and "sub_specialization" is a list of lists
 * of names.
 */
public class OnlineCourseDetailsModel {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * The amount stays the string that was sent, e.g. "0.00" for a free course.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("image_url")
    private String image_url;

    @SerializedName("Tutor_Firstname")
    private String Tutor_Firstname;

    @SerializedName("Tutor_LastName")
    private String Tutor_LastName;

    @SerializedName("specialization")
    private List<List<SpecializationModel>> specialization;

    @SerializedName("sub_specialization")
    private List<List<SpecializationModel>> sub_specialization;

    @SerializedName("videos")
    private ArrayList<VideoLinkModel> videoLinkModelList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTutor_Firstname() {
        return Tutor_Firstname;
    }

    public String getTutor_LastName() {
        return Tutor_LastName;
    }

    public List<List<SpecializationModel>> getSpecialization() {
        return specialization;
    }

    public List<List<SpecializationModel>> getSub_specialization() {
        return sub_specialization;
    }

    public ArrayList<VideoLinkModel> getVideoLinkModelList() {
        if (videoLinkModelList == null) return new ArrayList<>();
        return videoLinkModelList;
    }

    /**
     * A speciality or sub-speciality of the course. The id comes as text.
     */
    public static class SpecializationModel {

        @SerializedName("id")
        private String id;

        @SerializedName("name_en")
        private String name_en;

        public String getId() {
            return id;
        }

        public String getName_en() {
            return name_en;
        }
    }

    /**
     * One video of the course. Rows added on the form start with id 0, which marks a new video.
     */
    public static class VideoLinkModel {

        @SerializedName("id")
        private int id;

        @SerializedName("course_id")
        private int course_id;

        @SerializedName("video_title")
        private String video_title;

        @SerializedName("description")
        private String description;

        @SerializedName("video_url")
        private String video_url;

        @SerializedName("status")
        private int status;

        @SerializedName("created_at")
        private String created_at;

        @SerializedName("updated_at")
        private String updated_at;

        public VideoLinkModel(int id, int course_id, String video_title, String description, String video_url, int status, String created_at, String updated_at) {
            this.id = id;
            this.course_id = course_id;
            this.video_title = video_title;
            this.description = description;
            this.video_url = video_url;
            this.status = status;
            this.created_at = created_at;
            this.updated_at = updated_at;
        }

        public int getId() {
            return id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
