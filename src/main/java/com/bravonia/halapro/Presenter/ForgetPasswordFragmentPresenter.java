/*
 * Drives the password-reset flow against the HalaPro API: asking the server to send a reset code,
 * keyed either by country and mobile number or by an e-mail field, and then setting a new password
 * with that code. Each method shows the shared progress dialog held by ConstantsOfApp before it
 * enqueues its Retrofit call, and each callback path dismisses it again. Results reach the caller
 * only as one boolean through OnSuccessfulListener. Feedback to the user goes out as toasts, or as
 * an error on the EditText in the e-mail variant.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.GetCodeRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Presenter To Change Password
public class ForgetPasswordFragmentPresenter {

    public static final String TAG = "ForgetPasswordFragmentPresenter";

    public ForgetPasswordFragmentPresenter() {

    }

    /**
     * Requests a reset code for country_id and mobile. A toast reports the outcome. The listener
     * gets the server's status on a 2xx reply, and false on any other reply or on a network
     * failure. The progress dialog shown here is dismissed on every callback path.
     */
    public void SendForgetCode(final Context context, final int country_id, final String mobile, final OnSuccessfulListener onSuccessfulListener) {

        ConstantsOfApp.ShowProgressDialog(context);

        // The first argument is the fixed string "password", which the e-mail overload below sends
        // as well.
        ConstantsOfApp.halaProAPI.ForgetPassword("password", country_id, mobile).enqueue(new Callback<GetCodeRetrofitResponse>() {
            @Override
            public void onResponse(Call<GetCodeRetrofitResponse> call, Response<GetCodeRetrofitResponse> response) {

                // Only a 2xx reply reaches the body, and the server's own status then picks the
                // toast, so a 2xx reply with status false still shows the server's failure text.
                if (response.isSuccessful()) {

                    if (response.body().getStatus() == true) {
                        String ActivationCodeSentSuccessfully = context.getString(R.string.activation_code_sent_successfully);
                        Toast.makeText(context, "" + ActivationCodeSentSuccessfully, Toast.LENGTH_SHORT).show();
                    } else {
                        // Concatenating with "" turns a null message into the text "null", so
                        // makeText always gets a string.
                        String Message = response.body().getMessage();
                        Toast.makeText(context, "" + Message, Toast.LENGTH_SHORT).show();
                    }

                    if (onSuccessfulListener != null) {
                        // The listener receives the body's status rather than a plain true, so a
                        // 2xx reply with status false reaches the caller as false.
                        onSuccessfulListener.OnSuccessful(response.body().getStatus());
                    }
                } else {
                    // For a non-2xx reply the toast shows the HTTP reason phrase from
                    // response.message(), not the error body, which this overload never parses.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }

                // End ProgressDialog
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<GetCodeRetrofitResponse> call, Throwable throwable) {
                // Retrofit ends here on a network error or a reply it can't convert, and the
                // listener is told false as on any other failure.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                throwable.printStackTrace();

                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }

                // End ProgressDialog
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Sends the same request as the mobile overload but keyed by the text of the email field, and
     * on a non-2xx reply it parses the JSON error body so that field errors appear on that
     * EditText. The field is read once, when the call is built, so edits made while the request
     * runs don't change it.
     */
    public void SendForgetCode(final Context context, final EditText email, final OnSuccessfulListener onSuccessfulListener) {

        ConstantsOfApp.ShowProgressDialog(context);

        ConstantsOfApp.halaProAPI.ForgetPassword("password", email.getText().toString()).enqueue(new Callback<GetCodeRetrofitResponse>() {
            @Override
            public void onResponse(Call<GetCodeRetrofitResponse> call, Response<GetCodeRetrofitResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body().getStatus() == true) {
                        String ActivationCodeSentSuccessfully = context.getString(R.string.activation_code_sent_successfully);
                        Toast.makeText(context, "" + ActivationCodeSentSuccessfully, Toast.LENGTH_SHORT).show();
                    } else {
                        String Message = response.body().getMessage();
                        Toast.makeText(context, "" + Message, Toast.LENGTH_SHORT).show();
                    }

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(response.body().getStatus());
                    }

                    // End ProgressDialog
                    ConstantsOfApp.DismissProgressDialog();

                } else {


                    // An error body such as {"errors":{"email":["msg"]},"message":"text"} puts
                    // "msg" on the field and toasts "text". Either key may be missing and is then
                    // skipped.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());

                        if (jsonObject.has("errors")) {

                            JSONObject jsonObject_errors = jsonObject.getJSONObject("errors");

                            if (jsonObject_errors.has("email")) {

                                JSONArray jsonArray_email = jsonObject_errors.getJSONArray("email");
                                // Only the first message in the email array is shown. An empty
                                // array makes get(0) throw JSONException, which the catch below
                                // absorbs.
                                String email_error = jsonArray_email.get(0).toString();
                                email.setError(email_error);

                            }

                        }

                        if (jsonObject.has("message")) {
                            String Message = jsonObject.getString("message");
                            Toast.makeText(context, "" + Message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException | JSONException e) {
                        // A body that can't be read or isn't JSON lands here and shows nothing,
                        // but the finally block still closes the dialog and reports false.
                        e.printStackTrace();
                    } finally {
                        // End ProgressDialog
                        ConstantsOfApp.DismissProgressDialog();
                        // Here the dialog is dismissed before the listener runs, while the 2xx
                        // branch above calls the listener first.
                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false);
                        }
                    }
                }


            }

            @Override
            public void onFailure(Call<GetCodeRetrofitResponse> call, Throwable throwable) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                throwable.printStackTrace();

                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }

                // End ProgressDialog
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Sends code, password and password_confirmation as given. The listener gets true only for a 2xx reply whose
     * status is true. Server replies show no toast; only network failures do.
     */
    public void ChangePasswordWithCode(final Context context, final int code, final String password, String password_confirmation, final OnSuccessfulListener onSuccessfulListener) {

        ConstantsOfApp.ShowProgressDialog(context);

        // The code travels as an int, so any leading zeros in what the user typed are not part of
        // the request.
        ConstantsOfApp.halaProAPI.ChangePasswordWithCode(code, password, password_confirmation).enqueue(new Callback<GetCodeRetrofitResponse>() {
            @Override
            public void onResponse(Call<GetCodeRetrofitResponse> call, Response<GetCodeRetrofitResponse> response) {

                if (response.isSuccessful()) {

                    // The body's status is read only when a listener is present, so with a null
                    // listener a 2xx reply just closes the dialog.
                    if (onSuccessfulListener != null) {

                        if (response.body().getStatus() == true) {
                            onSuccessfulListener.OnSuccessful(true);
                        } else {
                            onSuccessfulListener.OnSuccessful(false);
                        }

                    }

                } else {

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }

                }

                // End ProgressDialog
                ConstantsOfApp.DismissProgressDialog();

            }

            @Override
            public void onFailure(Call<GetCodeRetrofitResponse> call, Throwable throwable) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                throwable.printStackTrace();

                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }

                // End ProgressDialog
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

}
