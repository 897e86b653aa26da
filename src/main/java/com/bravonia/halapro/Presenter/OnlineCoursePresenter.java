/*
 * Drives the course screens: it loads one course's details, a tutor's course list and the
 * specialization list, and it creates or edits a course with multipart forms. Every method first
 * returns silently if no authorization token is stored, and optionally shows the shared progress
 * dialog. Each builds a fresh HalaProAPI from RetrofitClientInstance and sends the language from
 * ConstantsOfApp.ChooseLanguage. Results come back asynchronously through OnSuccessfulListener:
 * success passes the parsed body as a second argument, and failure passes false, sometimes with a
 * null body. The add and edit methods read their form values straight from AddCourseActivity's
 * public fields and EditTexts when they are called.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.CourseListResponse;
import com.bravonia.halapro.Model.RetrofitResponse.CourseSpecializationListResponse;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineCourseDetailsResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.AddCourseActivity;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineCoursePresenter {

    /**
     * Fetches details for course_id. Success hands the listener the whole
     * OnlineCourseDetailsResponse; an HTTP error or transport failure calls the one-argument
     * OnSuccessful(false) form.
     */
    public void GetOnlineCourseDetails(final Context context, boolean isProgress, String course_id,
                                       final OnSuccessfulListener onSuccessfulListener){
        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty())
            return;
        if (isProgress)
            ConstantsOfApp.ShowProgressDialog(context);
        // A new API proxy is created per call rather than reusing ConstantsOfApp.halaProAPI as the
        // notifications presenter does.
        HalaProAPI halaProAPI= RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        halaProAPI.GetOnlineCourseDetails(authorizationToken, ConstantsOfApp.ChooseLanguage(), course_id).enqueue(new Callback<OnlineCourseDetailsResponse>() {
            @Override
            public void onResponse(Call<OnlineCourseDetailsResponse> call, Response<OnlineCourseDetailsResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(true, response.body());
                }else {
                    // HTTP error statuses show the server's status message; prefixing "" turns a
                    // null message into the text "null".
                    Toast toast = Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT);
                    toast.show();
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(false);
                }
                // Reached for both success and error statuses, and also when isProgress was false
                // and no dialog was opened here.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<OnlineCourseDetailsResponse > call, Throwable t) {
                // onFailure covers requests that never produced an HTTP response, so it shows the
                // generic connection string instead of a server message.
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                if (onSuccessfulListener!=null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Loads the courses belonging to the tutor given by user_id, via GetCourseByTutorID, and
     * passes the CourseListResponse to the listener.
     */
    public void GetOnlineCourseList(final Context context, boolean isProgress,
                                    String user_id,
                                    final OnSuccessfulListener onSuccessfulListener){
        Log.e("GetOnlineCourseList","GetOnlineCourseList");
        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        // Logs the emptiness check appended to the text "null", so an empty token prints
        // "nulltrue" and a present one prints "nullfalse".
        Log.e("GetOnlineCourseList1","null"+authorizationToken.isEmpty());
        if (authorizationToken.isEmpty())
            return;
        Log.e("GetOnlineCourseList2","GetOnlineCourseList");
        if (isProgress)
            ConstantsOfApp.ShowProgressDialog(context);
        HalaProAPI halaProAPI= RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        halaProAPI.GetCourseByTutorID(authorizationToken, ConstantsOfApp.ChooseLanguage(), user_id).enqueue(new Callback<CourseListResponse>() {
            @Override
            public void onResponse(Call<CourseListResponse > call, Response<CourseListResponse > response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener!=null) {
                        // The listener runs before the log line, so an exception thrown inside it
                        // would skip the log and the dialog dismissal below.
                        onSuccessfulListener.OnSuccessful(true, response.body());
                        Log.e("isSuccessful","true");

                    }
                }else {
                    Toast toast = Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT);
                    toast.show();
                    if (onSuccessfulListener!=null) {
                        onSuccessfulListener.OnSuccessful(false);
                        Log.e("isSuccessful","false");

                    }
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<CourseListResponse > call, Throwable t) {
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                Log.e("isSuccessful","false");
                if (onSuccessfulListener!=null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Fetches the course specialization list. It takes no filter beyond token and language, and
     * success yields a CourseSpecializationListResponse.
     */
    public void GetOnlineSpecialisationCourseList(final Context context, boolean isProgress,
                                    final OnSuccessfulListener onSuccessfulListener){
        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty())
            return;
        if (isProgress)
            ConstantsOfApp.ShowProgressDialog(context);
        HalaProAPI halaProAPI= RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        halaProAPI.GetCourseSpecializationList(authorizationToken, ConstantsOfApp.ChooseLanguage()).enqueue(new Callback<CourseSpecializationListResponse>() {
            @Override
            public void onResponse(Call<CourseSpecializationListResponse > call, Response<CourseSpecializationListResponse > response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(true, response.body());
                }else {
                    Toast toast = Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT);
                    toast.show();
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<CourseSpecializationListResponse > call, Throwable t) {
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                if (onSuccessfulListener!=null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Creates a course from the values currently in addCourseActivity, optionally with a thumbnail
     * image. The server's reply arrives as a raw JsonObject that the listener must interpret;
     * errors pass false with a null body.
     */
    public void GetAddOnlineCourse(final Context context,
                                  String imagePath,
                                  final AddCourseActivity addCourseActivity,
                                  boolean isProgress,
                                  final OnSuccessfulListener onSuccessfulListener){

        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty())
            return;
        if (isProgress)
            ConstantsOfApp.ShowProgressDialog(context);

        String mEdtAmount ;
        // A blank amount field is sent as "0.0". Any other text, for example "25", is sent exactly
        // as typed, with no numeric check.
        if (addCourseActivity.edtAmount.getText().toString().equals(""))
            mEdtAmount = "0.0";
        else
            mEdtAmount = addCourseActivity.edtAmount.getText().toString();

        HalaProAPI halaProAPI= RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);

        MultipartBody.Part fileToUpload = null;

        // With a null imagePath, fileToUpload stays null and is passed to the API as null.
        if (imagePath!=null) {
            File file = new File(imagePath);
            RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file part goes under the form name "thubnail" and keeps the file's own name, so
            // a path ending in pic.jpg uploads as pic.jpg.
            fileToUpload = MultipartBody.Part.createFormData("thubnail", file.getName(), filePart);
        }

        // Each text value is wrapped as its own form part with media type multipart/form-data, in
        // the order the API method expects.
        RequestBody course_title = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.edtCourseTitle.getText().toString());
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.edtDescription.getText().toString());
        RequestBody category_id = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.category_id);
        RequestBody subcategory_id = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.subcategory_id);
        // The owner is taken from the logged-in person, not from the activity. Appending "" turns
        // a numeric id such as 42 into the string "42".
        RequestBody user_id = RequestBody.create(MediaType.parse("multipart/form-data"), ConstantsOfApp.GetPerson().getId()+"");
        RequestBody course_free_cost =  RequestBody.create(MediaType.parse("multipart/form-data"), mEdtAmount);
        RequestBody video_title = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.video_title);
        RequestBody video_description = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.video_description);
        RequestBody video_link = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.video_link);

        // Logs every outgoing field, including the activity's category and subcategory names,
        // which are logged but never sent.
        Log.e("edtCourseTitle", addCourseActivity.edtCourseTitle.getText().toString());
        Log.e("edtDescription", addCourseActivity.edtDescription.getText().toString());
        Log.e("category_name", addCourseActivity.category_name);
        Log.e("subcategory_name", addCourseActivity.subcategory_name);
        Log.e("user_id", ConstantsOfApp.GetPerson().getId()+"");
        Log.e("edtAmount", mEdtAmount);
        Log.e("video_title", addCourseActivity.video_title);
        Log.e("video_description", addCourseActivity.video_description);
        Log.e("video_link", addCourseActivity.video_link);
        Log.e("imagePath", "" + imagePath);


        // Argument order must match the HalaProAPI method's parameter order, since the parts are
        // passed positionally.
        halaProAPI.GetAddOnlineCourse(authorizationToken,
                ConstantsOfApp.ChooseLanguage(),
                course_title,
                description,
                category_id,
                subcategory_id,
                user_id,
                course_free_cost,
                video_title,
                video_description,
                video_link,
                fileToUpload
                ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success forwards the JsonObject body unchanged; no field of it is checked here.
                if (response.isSuccessful()) {
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(true, response.body());
                }else {
                    Toast toast = Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT);
                    toast.show();
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(false, null);
                    ConstantsOfApp.DismissProgressDialog();
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                Log.e("throwable", ""+t);
                if (onSuccessfulListener!=null)
                    onSuccessfulListener.OnSuccessful(false, null);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Updates the course identified by addCourseActivity.course_id, and also sends video_id.
     * Unlike creation, it sends no user_id. The endpoint depends on whether a new image is given,
     * and the listener contract matches GetAddOnlineCourse.
     */
    public void GetEditCourse(final Context context,
                                   String imagePath,
                                   final AddCourseActivity addCourseActivity,
                                   boolean isProgress,
                                   final OnSuccessfulListener onSuccessfulListener){

        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty())
            return;
        if (isProgress)
            ConstantsOfApp.ShowProgressDialog(context);

        String mEdtAmount ;
        if (addCourseActivity.edtAmount.getText().toString().equals(""))
            mEdtAmount = "0.0";
        else
            mEdtAmount = addCourseActivity.edtAmount.getText().toString();

        HalaProAPI halaProAPI= RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);

        MultipartBody.Part fileToUpload = null;

        // A file part is built for any non-null path, including "", but the next branch decides
        // whether it is actually sent.
        if (imagePath!=null) {
            File file = new File(imagePath);
            RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            fileToUpload = MultipartBody.Part.createFormData("thubnail", file.getName(), filePart);
        }

        // course_id and video_id tell the server which course and video to overwrite. They come
        // from the activity's fields as they stand at call time.
        RequestBody course_id = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.course_id);
        RequestBody category_id = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.category_id);
        RequestBody subcategory_id = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.subcategory_id);
        RequestBody course_free_cost =  RequestBody.create(MediaType.parse("multipart/form-data"), mEdtAmount);
        RequestBody course_title = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.edtCourseTitle.getText().toString());
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.edtDescription.getText().toString());

        RequestBody video_title = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.video_title);
        RequestBody video_description = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.video_description);
        RequestBody video_link = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.video_link);
        RequestBody video_id = RequestBody.create(MediaType.parse("multipart/form-data"), addCourseActivity.video_id);

        Call<JsonObject> call;

        // A non-empty path selects the endpoint that carries the thumbnail part. Both null and ""
        // select GetEditOnlineCourseNoImage, so an empty path sends no file, and the part built
        // from new File("") is discarded.
        if (imagePath != null && !imagePath.equals(""))
            call = halaProAPI.GetEditOnlineCourse(authorizationToken,
                ConstantsOfApp.ChooseLanguage(),
                course_id,
                category_id,
                subcategory_id,
                course_free_cost,
                    course_title,
                    description,
                video_title,
                video_description,
                video_link,
                video_id,
                fileToUpload
        );
        else
            call = halaProAPI.GetEditOnlineCourseNoImage(authorizationToken,
                    ConstantsOfApp.ChooseLanguage(),
                    course_id,
                    category_id,
                    subcategory_id,
                    course_free_cost,
                    course_title,
                    description,
                    video_title,
                    video_description,
                    video_link,
                    video_id
            );

                // Both endpoints return Call<JsonObject>, so a single callback handles the outcome
                // of either branch.
                call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(true, response.body());
                }else {
                    Toast toast = Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT);
                    toast.show();
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(false, null);
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                // Logs the throwable's string form besides the stack trace, so the exception class
                // and message appear under the tag "throwable".
                Log.e("throwable", ""+t);
                if (onSuccessfulListener!=null)
                    onSuccessfulListener.OnSuccessful(false, null);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }
}
