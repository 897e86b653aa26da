/*
 * Sends and checks account activation codes. SendActivateCode asks the server to send a code for a
 * user id, and SetActivateCode submits the code the user typed; both use the shared API client and
 * report through an optional listener. On a non-2xx reply each reads the error body as JSON and
 * shows its "message" value, or its "error" value if there is no message, or a generic string if
 * neither is present.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.GetCodeRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivateAccountFragmentPresenter {

    /**
     * Log tag used only by SendActivateCode; SetActivateCode logs under its own literal tag.
     */
    public static final String TAG = "ActiveAccountPresenter";

    /**
     * Shows no progress dialog, unlike SetActivateCode; the fixed "confirm" argument is sent
     * together with the user id.
     */
    public void SendActivateCode(Context context, int user_id, final OnSuccessfulListener onSuccessfulListener) {

        ConstantsOfApp.halaProAPI.SendActivateCode("confirm", user_id).enqueue(new Callback<GetCodeRetrofitResponse>() {
            @Override
            public void onResponse(Call<GetCodeRetrofitResponse> call, Response<GetCodeRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // The body status only picks which toast appears; the listener receives true
                    // for every 2xx reply, even when status is false.
                    if (response.body().getStatus()) {
                        String message = context.getString(R.string.activation_code_sent_successfully);
                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        String error_msg = context.getString(R.string.there_is_a_problem);
                        Toast.makeText(context, "" + error_msg, Toast.LENGTH_SHORT).show();
                    }

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true);
                    }
                } else {
                    try {
                        // Worked case: an error body {"error":"Invalid user"} has no "message"
                        // key, so the toast reads Invalid user. A body {"code":5} has neither key,
                        // so it is logged and the generic problem text is shown.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String errorMsg;
                        if (jsonObject.has("message")) {
                            errorMsg = jsonObject.getString("message");
                        } else if (jsonObject.has("error")) {
                            errorMsg = jsonObject.getString("error");
                        } else {
                            Log.e(TAG, "Error: " + jsonObject.toString());
                            errorMsg = context.getString(R.string.there_is_a_problem);
                        }
                        Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(context, "" + context.getString(R.string.there_is_a_problem), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } finally {
                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false);
                        }
                    }
                }
            }

            @Override

            public void onFailure(Call<GetCodeRetrofitResponse> call, Throwable t) {
                // Transport failures land here with the connection-problem toast and a false
                // result.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
            }
        });
    }

    /**
     * The dialog is shown unconditionally here and is dismissed at the end of both callbacks.
     */
    public void SetActivateCode(Context context, final int pin_code, final OnSuccessfulListener onSuccessfulListener) {
        ConstantsOfApp.ShowProgressDialog(context);
        // Sends only the pin code, with no user id or token.
        ConstantsOfApp.halaProAPI.ActivateForgetCode(pin_code).enqueue(new Callback<GetCodeRetrofitResponse>() {
            @Override
            public void onResponse(Call<GetCodeRetrofitResponse> call, Response<GetCodeRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // Unlike SendActivateCode, the server's status flag is passed on, so the
                    // listener gets false when a 2xx reply rejects the code.
                    boolean activated = response.body().getStatus();
                    Toast.makeText(context, activated ? R.string.your_account_has_been_successfully_activated : R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(activated);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String errorMsg;
                        if (jsonObject.has("message")) {
                            errorMsg = jsonObject.getString("message");
                        } else if (jsonObject.has("error")) {
                            errorMsg = jsonObject.getString("error");
                        } else {
                            Log.e("ActivateAccoPresenter", "Error: " + jsonObject.toString());
                            errorMsg = context.getString(R.string.there_is_a_problem);
                        }
                        Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        // When the error body cannot be parsed, this path shows the HTTP reason
                        // phrase, not the generic string that SendActivateCode uses.
                        Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } finally {
                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false);
                        }
                    }
                }
                // Dismissal runs after both the 2xx and the non-2xx branch, including after the
                // finally block.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<GetCodeRetrofitResponse> call, Throwable t) {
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
