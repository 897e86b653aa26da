/*
 * Sends a contact message to the server through the shared API client and reports the outcome to
 * the caller. CallUs shows the shared progress dialog and enqueues the request. On success the
 * callback toasts the server's message. On rejection it passes field validation errors from the
 * error body to the contact form through the fragment. Each completed callback hands true or false
 * to the optional listener.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.LoginRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.ContactUsFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallUsFragmentPresenter {
    /**
     * Returns right after enqueueing. The result arrives later through onSuccessfulListener, which
     * may be null. contactUsFragment is held by the callback and is only used when the server
     * rejects the input.
     */
    public void CallUs(final Context context, ContactUsFragment contactUsFragment, String name, String email, String subject, String text, final OnSuccessfulListener onSuccessfulListener) {


        Call<LoginRetrofitResponse> call = ConstantsOfApp.halaProAPI.CallUs(name, email, subject, text);

        ConstantsOfApp.ShowProgressDialog(context);
        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {

                if (response.isSuccessful()) {
                    Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                } else {

                    try {

                        // The error body is expected to look like {"errors": {"email": ["msg1",
                        // "msg2"]}}. A body that is not JSON, or that has no errors object, throws
                        // JSONException from here or from getJSONObject and jumps to the catch.
                        JSONObject mainObject = new JSONObject(response.errorBody().string());
                        JSONObject errorsObject = mainObject.getJSONObject("errors");

                        // A field without an entry stays null. For example,
                        // {"errors":{"email":["The email is invalid."]}} gives emailError "The
                        // email is invalid." and null for the other three. Only the first message
                        // of each array is used.
                        String nameError = null;
                        String emailError = null;
                        String subjectError = null;
                        String textError = null;

                        if (errorsObject.has("name")) {
                            nameError = errorsObject.getJSONArray("name").get(0).toString();
                        }
                        if (errorsObject.has("email")) {
                            emailError = errorsObject.getJSONArray("email").get(0).toString();
                        }
                        if (errorsObject.has("subject")) {
                            subjectError = errorsObject.getJSONArray("subject").get(0).toString();
                        }
                        if (errorsObject.has("text")) {
                            textError = errorsObject.getJSONArray("text").get(0).toString();
                        }

                        // Show the server's validation messages on the matching fields
                        contactUsFragment.SetErrorToEditText(nameError, emailError, subjectError, textError);


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether the error body parsed or not, so the listener hears false
                        // in every rejected case.
                        ConstantsOfApp.DismissProgressDialog();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }

                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                // Network or conversion failure. No HTTP response exists, so only the generic
                // connection toast is shown.
                ConstantsOfApp.DismissProgressDialog();
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

            }
        });

    }

}
