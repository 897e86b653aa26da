/*
 * Fetches the most-searched specialities for the signed-in user in the chosen language and hands
 * the parsed MostSearchedResponse to the caller through OnSuccessfulListener. The request is sent
 * only when an auth token is stored. The shared progress dialog is shown when showdialog asks for
 * it and is dismissed in every callback.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.MostSearchedResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MostSearchedPresenter {

    /**
     * With an empty token the method returns before showing the dialog or calling the listener. A
     * success passes true and the body through the two-argument overload, while failures use the
     * one-argument false overload, so no body reaches the caller then.
     */
    public void GetMostSearched(final Context context, boolean showdialog, final OnSuccessfulListener onSuccessfulListener) {
        String auth_token = ConstantsOfApp.GetAuthorizationToken();

        if (auth_token.isEmpty())
            return;

        if (showdialog) {
            //start ProgressDialog
            ConstantsOfApp.ShowProgressDialog(context);
        }

        HalaProAPI webAPIRetrofitInterface = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);

        Call<MostSearchedResponse> call = webAPIRetrofitInterface.GetSpecialityMostSearched(auth_token, ConstantsOfApp.ChooseLanguage(), 9);

        call.enqueue(new Callback<MostSearchedResponse>() {
            @Override
            public void onResponse(Call<MostSearchedResponse> call, Response<MostSearchedResponse> response) {

                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                } else {

                    // A non-2xx reply toasts the HTTP reason phrase, while a network failure below
                    // toasts the localized connection message instead.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }

                // End ProgressDialog
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<MostSearchedResponse> call, Throwable throwable) {

                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                throwable.printStackTrace();

                Log.e("throwable", "" + throwable);

                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }

                // End ProgressDialog
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

}
