/*
 * Submits a password change for the logged-in user and shows the outcome on the three password
 * fields. The request carries the stored authorization token and default currency along with the
 * current text of each field. A success shows a confirmation toast. A server rejection puts the
 * first validation message for each named field on the matching EditText. The shared progress
 * dialog is shown before the call and dismissed in each callback path.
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragmentPresenter {
    /**
     * Returns with no request, no dialog and no listener call when no authorization token is
     * stored. Otherwise the listener, if given, receives true on success and false on rejection or
     * network failure.
     */
    public void ChangePassword(final Context context, final EditText txtOldPassword, final EditText txtNewPassword, final EditText txtConfirmPassword, final OnSuccessfulListener onSuccessfulListener) {


        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty())
            return;

        ConstantsOfApp.ShowProgressDialog(context);
        ConstantsOfApp.halaProAPI.ChangePassword(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY, txtOldPassword.getText().toString(), txtNewPassword.getText().toString(), txtConfirmPassword.getText().toString()).enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(context, R.string.password_updated_successfully, Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                    ConstantsOfApp.DismissProgressDialog();
                } else {
                    try {
                        JSONObject mainObject = new JSONObject(response.errorBody().string());
                        JSONObject errorsObject = mainObject.getJSONObject("errors");

                        // Only fields named in the errors object get setError, so a field without
                        // an entry keeps whatever error it showed before. The key old_password
                        // maps to the old field, password to the new field and
                        // password_confirmation to the confirm field.
                        if (errorsObject.has("old_password"))
                            txtOldPassword.setError(errorsObject.getJSONArray("old_password").get(0).toString());
                        if (errorsObject.has("password"))
                            txtNewPassword.setError(errorsObject.getJSONArray("password").get(0).toString());
                        if (errorsObject.has("password_confirmation"))
                            txtConfirmPassword.setError(errorsObject.getJSONArray("password_confirmation").get(0).toString());

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Placed in finally so that the listener call and the dialog dismissal
                        // happen even when the error body cannot be read or parsed.
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                        ConstantsOfApp.DismissProgressDialog();
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });


    }

}
