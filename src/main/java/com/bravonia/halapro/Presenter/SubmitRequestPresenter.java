/*
 * Drives the training-request screen's network calls: loading sub-specialties, validating the
 * form, uploading attachments one at a time and then submitting the request, and checking promo
 * codes. Most methods read the authorization token first, and when it is empty they either do
 * nothing or report false. UploadFile and SendTrainingRequest read their form data from the static
 * SubmitRequestFragment.submitRequestFragment instance and its SESSION_DATE and SESSION_TIME
 * fields, so that fragment must be set up before they run. Each request runs through Retrofit's
 * enqueue and reports its outcome through an OnSuccessfulListener when one is given.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.FileHalaPro;
import com.bravonia.halapro.Model.RetrofitResponse.ImageUploadRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.PromoCodeRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SubSpecialitiesRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SubjectsRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TrainingRequestsFragmentRetrofitResponse;
import com.bravonia.halapro.Model.Subject;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitRequestPresenter {
    private static final String TAG = "SubmitRequestPresenter";
    /**
     * Hours parsed from the fragment's numberOfHours field. Each SendTrainingRequest call
     * overwrites it, so it only holds the value from the latest submission.
     */
    int numberOfHours = 0;

    /**
     * Fills the fragment's subSpecialitiesAdapter with the sub-specialties the server lists for
     * teacherId. When the token is empty or teacherId is 0 it returns without a request, a dialog
     * or a listener call. The listener is used raw and gets only the one-argument
     * OnSuccessful(boolean).
     */
    public void GetSubSpecialtiesWithTeacher(Context context, SubmitRequestFragment submitRequestFragment, int teacherId, OnSuccessfulListener onSuccessfulListener) {
        String token = ConstantsOfApp.GetAuthorizationToken();
        if (!token.isEmpty() && teacherId != 0) {
            ConstantsOfApp.ShowProgressDialog(context);
            ConstantsOfApp.halaProAPI.GetSubSpecialtiesWithTeacher(token, ConstantsOfApp.DEFAULT_CURRENCY, teacherId).enqueue(new Callback<SubSpecialitiesRetrofitResponse>() {
                @Override
                public void onResponse(Call<SubSpecialitiesRetrofitResponse> call, Response<SubSpecialitiesRetrofitResponse> response) {

                    if (response.isSuccessful()) {
                        submitRequestFragment.subSpecialitiesAdapter.addAll(response.body().getSubSpecialities());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true);
                    } else {
                        // On an HTTP error the toast shows response.message(), the status text,
                        // and the listener gets false.
                        Toast.makeText(context, "Error: " + response.message(), Toast.LENGTH_SHORT).show();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }
                    // The listener runs while the progress dialog is still shown, because the
                    // dialog is dismissed only after both branches.
                    ConstantsOfApp.DismissProgressDialog();
                }

                @Override
                public void onFailure(Call<SubSpecialitiesRetrofitResponse> call, Throwable t) {
                    // Network failures end up here. The listener gets false and the dialog is
                    // closed, just as on an HTTP error.
                    Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                    ConstantsOfApp.DismissProgressDialog();
                }
            });
        }
    }

    /**
     * Unlike GetSubSpecialtiesWithTeacher, an empty token is reported to the listener as (false,
     * null) at once, before any dialog opens. The list goes to the listener rather than into an
     * adapter.
     */
    public void GetSubSpecialties(Context context, OnSuccessfulListener<List<Subject>> onSuccessfulListener) {
        String token = ConstantsOfApp.GetAuthorizationToken();
        if (token.isEmpty()) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false, null);
            return;
        }

        ConstantsOfApp.ShowProgressDialog(context);
        ConstantsOfApp.halaProAPI.GetSubSpecialties(token, ConstantsOfApp.DEFAULT_CURRENCY).enqueue(new Callback<SubjectsRetrofitResponse>() {
            @Override
            public void onResponse(Call<SubjectsRetrofitResponse> call, Response<SubjectsRetrofitResponse> response) {

                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true, response.body().getSubSpecialities());
                } else {
                    Toast.makeText(context, "Error: " + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false, null);
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SubjectsRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, null);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }


    /**
     * Sends the final training request after UploadFile has collected the ids of all uploaded
     * attachments in fileIdList. Teacher id, notes, hours, training type, selected sub-specialty,
     * total price and payment method all come from the static fragment instance, and the current
     * user's id comes from ConstantsOfApp.GetPerson(). Nothing is sent, and the listener is not
     * called, when the token is empty or the fragment's person id is 0.
     */
    public void SendTrainingRequest(Context context, ArrayList<Integer> fileIdList, List<Integer> daysIdList, OnSuccessfulListener<Integer> onSuccessfulListener) {
        String token = ConstantsOfApp.GetAuthorizationToken();
        if (!token.isEmpty() && SubmitRequestFragment.submitRequestFragment.person.getId() != 0) {
            // Both id lists are sent as JSON arrays. For example, days [1, 4] becomes the array
            // [1,4], and an empty list becomes [].
            JSONArray jsonArrayDaysId = new JSONArray(daysIdList);
            JSONArray jsonArrayFilesId = new JSONArray(fileIdList);
            ConstantsOfApp.ShowProgressDialog(context);
            Log.e("Date and Time", SubmitRequestFragment.SESSION_DATE + " " + SubmitRequestFragment.SESSION_TIME);
            // An empty hours field yields 0. Any other text goes through Integer.parseInt, which
            // throws NumberFormatException for non-numeric input such as "2.5".
            if (!SubmitRequestFragment.submitRequestFragment.numberOfHours.getText().toString().equals("") && SubmitRequestFragment.submitRequestFragment.numberOfHours.getText().toString() != null) {
                numberOfHours = Integer.parseInt(SubmitRequestFragment.submitRequestFragment.numberOfHours.getText().toString());
            } else {
                numberOfHours = 0;
            }

            Call<TrainingRequestsFragmentRetrofitResponse> call;
            // The promo code is sent only when a promo code object exists, its discount is above
            // 0.0 and the PayPal option is checked; in every other case the overload without a
            // code is used. Both branches pass "cash" when the cash option is checked and
            // "website" otherwise. In both, Objects.requireNonNull throws if the adapter has no
            // item at positionSubSpecialities.
            if (SubmitRequestFragment.submitRequestFragment.getPromoCode() != null && SubmitRequestFragment.submitRequestFragment.getPromoCode().getDiscount() > 0.0 && SubmitRequestFragment.submitRequestFragment.payPal.isChecked()) {
                call = ConstantsOfApp.halaProAPI.SendTrainingRequest(token, ConstantsOfApp.DEFAULT_CURRENCY,
                        SubmitRequestFragment.submitRequestFragment.person.getId(),
                        ConstantsOfApp.GetPerson().getId(),
                        SubmitRequestFragment.submitRequestFragment.notes.getText().toString(),
                        jsonArrayDaysId,
                        SubmitRequestFragment.SESSION_DATE,
                        SubmitRequestFragment.SESSION_TIME,
                        numberOfHours,
                        SubmitRequestFragment.submitRequestFragment.positionTrainingType,
                        Objects.requireNonNull(SubmitRequestFragment.submitRequestFragment.subSpecialitiesAdapter.getItem(SubmitRequestFragment.submitRequestFragment.positionSubSpecialities)).getId(),
                        SubmitRequestFragment.submitRequestFragment.totalPriceValue,
                        jsonArrayFilesId, SubmitRequestFragment.submitRequestFragment.cash.isChecked() ? "cash" : "website",
                        SubmitRequestFragment.submitRequestFragment.getPromoCode().getCode()
                );
            } else {
                call = ConstantsOfApp.halaProAPI.SendTrainingRequest(token, ConstantsOfApp.DEFAULT_CURRENCY,
                        SubmitRequestFragment.submitRequestFragment.person.getId(),
                        ConstantsOfApp.GetPerson().getId(),
                        SubmitRequestFragment.submitRequestFragment.notes.getText().toString(),
                        jsonArrayDaysId,
                        SubmitRequestFragment.SESSION_DATE,
                        SubmitRequestFragment.SESSION_TIME,
                        numberOfHours,
                        SubmitRequestFragment.submitRequestFragment.positionTrainingType,
                        Objects.requireNonNull(SubmitRequestFragment.submitRequestFragment.subSpecialitiesAdapter.getItem(SubmitRequestFragment.submitRequestFragment.positionSubSpecialities)).getId(),
                        SubmitRequestFragment.submitRequestFragment.totalPriceValue,
                        jsonArrayFilesId, SubmitRequestFragment.submitRequestFragment.cash.isChecked() ? "cash" : "website");
            }
            // Both branches share this callback. Success shows the server's message and passes
            // (true, null), so the caller learns only the outcome.
            call.enqueue(new Callback<TrainingRequestsFragmentRetrofitResponse>() {
                @Override
                public void onResponse(Call<TrainingRequestsFragmentRetrofitResponse> call, Response<TrainingRequestsFragmentRetrofitResponse> response) {

                    if (response.isSuccessful()) {
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of throwing.
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true, null);
                    } else {
                        Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                        try {
                            // The error body is read here only for the log; the user sees
                            // response.message().
                            Log.e(TAG, "Error: " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            ConstantsOfApp.DismissProgressDialog();
                        }

                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false, null);
                    }
                    ConstantsOfApp.DismissProgressDialog();
                }

                @Override
                public void onFailure(Call<TrainingRequestsFragmentRetrofitResponse> call, Throwable t) {
                    Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false, null);
                    ConstantsOfApp.DismissProgressDialog();
                }
            });
        }
    }

    /**
     * Returns true only when the form passes every check; false means something is missing. Field
     * errors are cleared first so old messages do not stay. An empty sub-specialty text marks the
     * field but lets the later checks run. An unchosen training type or sub-specialty (position
     * -1) shows a toast and returns false at once. For example, empty text with both positions set
     * returns false with only the field error shown.
     */
    public boolean IsAnyFieldEmpty(Context context, SubmitRequestFragment submitRequestFragment) {
        boolean isAnyFieldEmpty = true;
        submitRequestFragment.subSpecialties.setError(null);
        submitRequestFragment.notes.setError(null);
        submitRequestFragment.subSpecialties.setError(null);
        if (submitRequestFragment.subSpecialties.getText().toString().isEmpty()) {
            submitRequestFragment.subSpecialties.setError(context.getString(R.string.the_field_should_not_be_left_empty));
            isAnyFieldEmpty = false;
        }
        if (submitRequestFragment.positionTrainingType == -1) {
            Toast.makeText(context, R.string.you_must_choose_the_type_of_training, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (submitRequestFragment.positionSubSpecialities == -1) {
            Toast.makeText(context, R.string.you_must_choose_a_specialty, Toast.LENGTH_SHORT).show();
            return false;
        }
        return isAnyFieldEmpty;
    }


    /**
     * Uploads the fragment's attachments one by one, starting at position, and calls
     * SendTrainingRequest once position reaches the end of the list. Each successful upload adds
     * the server id to fileIdList and calls this method again from the callback with position + 1,
     * so uploads never overlap. With two attachments, position 0 uploads and adds its id, position
     * 1 does the same, and position 2 sends the request with both ids. An empty list sends the
     * request at once.
     */
    public void UploadFile(Context context, int position, ArrayList<Integer> fileIdList, List<Integer> daysIdList, OnSuccessfulListener<Integer> onSuccessfulListener) {
        if (position >= SubmitRequestFragment.submitRequestFragment.attachmentsRecyclerAdapter.getAll().size()) {
            SendTrainingRequest(context, fileIdList, daysIdList, onSuccessfulListener);
        } else {

            ConstantsOfApp.ShowProgressDialog(context);
            FileHalaPro fileHalaPro = SubmitRequestFragment.submitRequestFragment.attachmentsRecyclerAdapter.getAll().get(position);
            String path = fileHalaPro.getPath();
            // When the attachment has no path, no upload is made and this method ends here without
            // calling the listener or moving on to the next position.
            if (fileHalaPro.getPath() != null && !fileHalaPro.getPath().isEmpty()) {
                File fileUpload;
                RequestBody requestFile;
                if (ConstantsOfApp.isImage(fileHalaPro.getExtension())) {
                    // Images above the size, width or height limit are resized to the maximum
                    // width and height, and the path returned by GetUriFromImage is uploaded
                    // instead of the original. Images within all three limits are uploaded
                    // unchanged.
                    if (ConstantsOfApp.GetSizeOfImageMegaByte(fileHalaPro.getPath()) > ConstantsOfApp.MAX_SIZE_OF_IMAGE ||
                            ConstantsOfApp.GetWidthOfImage(fileHalaPro.getPath()) > ConstantsOfApp.MAX_WIDTH_OF_IMAGE ||
                            ConstantsOfApp.GetHeightOfImage(fileHalaPro.getPath()) > ConstantsOfApp.MAX_HEIGHT_OF_IMAGE) {
                        path = ConstantsOfApp.GetUriFromImage(context, fileHalaPro.getPath(),
                                ConstantsOfApp.resizeBitmap(fileHalaPro.getPath(),
                                        ConstantsOfApp.MAX_WIDTH_OF_IMAGE,
                                        ConstantsOfApp.MAX_HEIGHT_OF_IMAGE));
                    }
                    fileUpload = new File(path);
                    requestFile = RequestBody.create(MediaType.parse("image/*"), fileUpload);
                } else {
                    fileUpload = new File(path);
                    requestFile = RequestBody.create(MediaType.parse("file/*"), fileUpload);
                    // Files that are not images are checked only for size. A file that is too
                    // large stops the chain with a toast and reports false to the listener.
                    if (ConstantsOfApp.GetSizeOfImageMegaByte(path) > ConstantsOfApp.MAX_SIZE_OF_FILE) {
                        Toast.makeText(context, R.string.file_size_should_be_less_than_10_mb, Toast.LENGTH_SHORT).show();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false, null);
                        ConstantsOfApp.DismissProgressDialog();
                        return;
                    }
                }
                // The form part is named "file" and carries the name of the file actually sent.
                // When resizing took place, that is the resized image's name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileUpload.getName(), requestFile);


                ConstantsOfApp.halaProAPI.PostFile(body).enqueue(new Callback<ImageUploadRetrofitResponse>() {
                    @Override
                    public void onResponse(Call<ImageUploadRetrofitResponse> call, Response<ImageUploadRetrofitResponse> response) {

                        if (response.isSuccessful()) {
                            // fileIdList is the caller's list and is filled in place. If a later
                            // upload fails, the ids gathered so far stay in it.
                            fileIdList.add(response.body().getId());
                            // upload the next attachment; the last step sends the request
                            UploadFile(context, position + 1, fileIdList, daysIdList, onSuccessfulListener);
                        } else {
                            // Where the message comes from depends on the response. A parsed body
                            // adds its message to a text naming the zero-based attachment
                            // position. Otherwise the raw error body is parsed as JSON and its
                            // "message" key is used when present.
                            String messageToDisplay = "";
                            if (response.body() != null) {
                                messageToDisplay = context.getString(R.string.error);
                                messageToDisplay += context.getString(R.string.in_file) + String.valueOf(position);
                                messageToDisplay += " else : " + response.body().getMessage();
                                Toast.makeText(context, messageToDisplay, Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "Error: " + response.body().getMessage());
                            } else {
                                try {
                                    String errorBody = response.errorBody().string();
                                    Log.e(TAG, "response.errorBody().string(): " + errorBody);
                                    JSONObject jObjError = new JSONObject(errorBody);
                                    Log.e(TAG, "response.errorBody().string: " + jObjError.toString());
                                    messageToDisplay = context.getString(R.string.there_is_a_problem);
                                    if (jObjError.has("error")) {
                                        Log.e(TAG, "Error: " + jObjError.get("error"));
                                    }
                                    if (jObjError.has("message")) {
                                        messageToDisplay = jObjError.get("message").toString();
                                        Log.e(TAG, "message: " + messageToDisplay);
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // If reading or parsing the error body threw before a message
                                    // was set, messageToDisplay is still empty and falls back to
                                    // response.message().
                                    if (messageToDisplay == null || messageToDisplay.equalsIgnoreCase("")) {
                                        messageToDisplay = response.message();
                                    }
                                    // The toast shows a fixed string; the computed message only
                                    // reaches the log.
                                    Toast.makeText(context, R.string.this_file_extension_is_not_supported, Toast.LENGTH_SHORT).show();
                                    Log.e(TAG, "Error: " + messageToDisplay.toString());
                                }
                            }
                            // Any failed upload ends the chain: the training request is not sent
                            // and the listener gets (false, null).
                            if (onSuccessfulListener != null)
                                onSuccessfulListener.OnSuccessful(false, null);
                            ConstantsOfApp.DismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<ImageUploadRetrofitResponse> call, Throwable t) {
                        Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false, null);
                        ConstantsOfApp.DismissProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Asks the server whether promoCode is valid. The check is narrowed to a sub-specialty and
     * training type only when both ids are above 0; if either is 0 or negative, the code is
     * checked on its own. No progress dialog is shown here, so none is dismissed in the callbacks.
     * Like SendTrainingRequest, it needs a non-empty token and a non-zero person id on the static
     * fragment; otherwise nothing is sent and the listener is not called.
     */
    public void CheckPromoCode(Context context, String promoCode, int subSpecialtiesId, int trainingTypeId, OnSuccessfulListener<PromoCodeRetrofitResponse> onSuccessfulListener) {
        String token = ConstantsOfApp.GetAuthorizationToken();
        if (!token.isEmpty() && SubmitRequestFragment.submitRequestFragment.person.getId() != 0) {

            Call<PromoCodeRetrofitResponse> call;
            if (subSpecialtiesId > 0 && trainingTypeId > 0) {
                call = ConstantsOfApp.halaProAPI.CheckPromoCode(token, ConstantsOfApp.DEFAULT_CURRENCY, promoCode, subSpecialtiesId, trainingTypeId);
            } else {
                call = ConstantsOfApp.halaProAPI.CheckPromoCode(token, ConstantsOfApp.DEFAULT_CURRENCY, promoCode);
            }
            call.enqueue(new Callback<PromoCodeRetrofitResponse>() {
                @Override
                public void onResponse(Call<PromoCodeRetrofitResponse> call, Response<PromoCodeRetrofitResponse> response) {

                    if (response.isSuccessful()) {
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true, response.body());
                    } else {
                        Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                        try {
                            Log.e(TAG, "Error: " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The listener is called from finally, so it gets (false, null) even
                            // when reading the error body throws.
                            if (onSuccessfulListener != null)
                                onSuccessfulListener.OnSuccessful(false, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PromoCodeRetrofitResponse> call, Throwable t) {
                    Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false, null);
                }
            });
        }
    }
}
