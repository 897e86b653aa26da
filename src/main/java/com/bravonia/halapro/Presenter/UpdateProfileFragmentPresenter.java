/*
 * Sends profile changes for the signed-in user to the server and reports the outcome through an
 * OnSuccessfulListener. Both requests read the auth token and the stored person from
 * ConstantsOfApp, show a shared progress dialog before the call and dismiss it when the call
 * completes with an error. EditPersonalData chains into
 * CompleteProfileFragmentPresenter.UploadImageProfile when its update succeeds, passing on the
 * same context, image path and listener. AccountSettings sends the stored person's contact fields
 * and, when one is typed, the new password. Unreadable error bodies fall back to the HTTP status
 * message.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.LoginRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileFragmentPresenter {

    /**
     * Sends the stored person's name, email, mobile, verification flag and nationality, then
     * uploads the image. ImagePath is not part of this request; it is used only after the update
     * succeeds.
     */
    public void EditPersonalData(Context context, String ImagePath, OnSuccessfulListener onSuccessfulListener) {
        String Authorization = ConstantsOfApp.GetAuthorizationToken();
        // Without a token or a stored person no request is made, no progress dialog is shown and
        // the listener gets false at once.
        if (Authorization.isEmpty() || ConstantsOfApp.GetPerson() == null) {
            Toast.makeText(context, R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
            if (onSuccessfulListener != null) {
                onSuccessfulListener.OnSuccessful(false);
            }
            return;
        }
        // Shown before the request. The error and failure paths below dismiss it here; the success
        // path does not.
        ConstantsOfApp.ShowProgressDialog(context);
        // Each field comes from ConstantsOfApp.GetPerson(), so the person must already hold the
        // edited values before this is called.
        ConstantsOfApp.halaProAPI.UpdatePersonalData(Authorization,
                ConstantsOfApp.DEFAULT_CURRENCY,
                ConstantsOfApp.GetPerson().getFirstName(),
                ConstantsOfApp.GetPerson().getLastName(),
                ConstantsOfApp.GetPerson().getEmail(),
                ConstantsOfApp.GetPerson().getMobile(),
                ConstantsOfApp.GetPerson().getIsMobileVerified(),
                ConstantsOfApp.GetPerson().getNationalityId()).enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(@NotNull Call<LoginRetrofitResponse> call, @NotNull Response<LoginRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // This branch neither dismisses the progress dialog nor calls the listener
                    // itself. The caller hears the result only through UploadImageProfile, which
                    // receives the same listener.
                    new CompleteProfileFragmentPresenter().UploadImageProfile(context, ImagePath, onSuccessfulListener);

                } else if (response.body() != null) {
                    // Used when an error response still carries a parsed body, whose message is
                    // shown.
                    Toast.makeText(context, "Error: " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    ConstantsOfApp.DismissProgressDialog();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                } else {
                    String message = "";
                    try {
                        // Expects a JSON error body with a "message" key. A body like
                        // {"message":"Email taken"} gives the toast "Error: Email taken". Non-JSON
                        // text or a missing key throws JSONException, which is caught, so message
                        // stays empty.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        message = jObjError.get("message").toString();
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Fall back to the HTTP status message when the error body has none
                        if (message == null || message.equalsIgnoreCase("")) {
                            // Runs in finally, so an unparsable body still gets a toast. For
                            // example, plain text "Bad Gateway" fails parsing and the toast shows
                            // the HTTP reason phrase instead.
                            message = response.message();
                        }
                        Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();
                        ConstantsOfApp.DismissProgressDialog();
                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<LoginRetrofitResponse> call, @NotNull Throwable t) {
                // Reached when the request could not complete, such as no connection or a response
                // that could not be converted. The listener gets false before the dialog is
                // dismissed.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }


    /**
     * Only newPassword is read from the form. Email, mobile and nationality are always taken
     * from the stored person.
     */
    public void AccountSettings(Context context, EditText oldPassword, EditText newPassword,EditText confirmNewPassword, OnSuccessfulListener onSuccessfulListener) {
        // Same precondition as EditPersonalData: an empty token or no stored person ends with a
        // toast and false, and sends nothing.
        String Authorization = ConstantsOfApp.GetAuthorizationToken();
        if (Authorization.isEmpty() || ConstantsOfApp.GetPerson() == null) {
            Toast.makeText(context, R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
            if (onSuccessfulListener != null) {
                onSuccessfulListener.OnSuccessful(false);
            }
            return;
        }
        // Dismissed on every completion path of the callback below, whether the outcome is
        // success, error or failure.
        ConstantsOfApp.ShowProgressDialog(context);
        Call<LoginRetrofitResponse> call;
        // An empty new password picks the AccountSettings overload without a password argument, so
        // no password is sent rather than an empty one.
        if (!newPassword.getText().toString().isEmpty()) {
            call = ConstantsOfApp.halaProAPI.AccountSettings(
                    Authorization,
                    ConstantsOfApp.DEFAULT_CURRENCY,
                    newPassword.getText().toString(),
                    ConstantsOfApp.GetPerson().getEmail(),                  //Email
                    ConstantsOfApp.GetPerson().getMobile(),                 //PhoneNumber
                    ConstantsOfApp.GetPerson().getNationalityId());         //NationalityId
        } else {
            call = ConstantsOfApp.halaProAPI.AccountSettings(
                    Authorization,
                    ConstantsOfApp.DEFAULT_CURRENCY,
                    ConstantsOfApp.GetPerson().getEmail(),                  //Email
                    ConstantsOfApp.GetPerson().getMobile(),                 //PhoneNumber
                    ConstantsOfApp.GetPerson().getNationalityId());         //NationalityId
        }

        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(@NotNull Call<LoginRetrofitResponse> call, @NotNull Response<LoginRetrofitResponse> response) {
                // The only place in this class where the listener receives true directly.
                if (response.isSuccessful()) {
                    ConstantsOfApp.DismissProgressDialog();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true);
                    }

                } else if (response.body() != null) {
                    Toast.makeText(context, "Error: " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    ConstantsOfApp.DismissProgressDialog();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                } else {
                    String message = "";
                    try {
                        // Same parsing as in EditPersonalData. An error body without a "message"
                        // key leaves message empty, so the HTTP reason phrase is shown.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        message = jObjError.get("message").toString();
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Fall back to the HTTP status message when the error body has none
                        if (message == null || message.equalsIgnoreCase("")) {
                            message = response.message();
                        }
                        Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();
                        ConstantsOfApp.DismissProgressDialog();
                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<LoginRetrofitResponse> call, @NotNull Throwable t) {
                // Network or conversion failure. The toast uses the connection string resource
                // rather than any server text.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }
}
