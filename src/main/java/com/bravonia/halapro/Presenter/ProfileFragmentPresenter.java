/*
 * Loads profile data from the server: a user's Person record and that user's list of specialities.
 * Both build a fresh HalaProAPI from RetrofitClientInstance and send
 * ConstantsOfApp.DEFAULT_CURRENCY and DEFAULT_LANGUAGE with the user id. They answer
 * asynchronously through a typed OnSuccessfulListener, passing false with a null value on any
 * error. GetUser sends the stored authorization token, while GetUserSpecialities sends none.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.ProfileRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SpecialitiesRetrofitResponse;
import com.bravonia.halapro.Model.Speciality;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragmentPresenter {
    /**
     * Fetches the Person for userId and gives it to the listener. A missing token or a userId of 0
     * returns at once, with no dialog and no listener call.
     */
    public void GetUser(final Context context, int userId, boolean isProgress, final OnSuccessfulListener<Person> onSuccessfulListener) {
        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty()) return;
        if (userId == 0) return;

        // Both lines log under the tag "authorizationToken", but they print the currency and the
        // user id, not the token.
        Log.e("authorizationToken", ConstantsOfApp.DEFAULT_CURRENCY + "");
        Log.e("authorizationToken", userId + "");
        if (isProgress)
            ConstantsOfApp.ShowProgressDialog(context);
        HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        halaProAPI.GetUser(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY, ConstantsOfApp.DEFAULT_LANGUAGE, userId).enqueue(new Callback<ProfileRetrofitResponse>() {
            @Override
            public void onResponse(Call<ProfileRetrofitResponse> call, Response<ProfileRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    Log.e("REsponse ", "Success");
                    if (onSuccessfulListener != null) {
                        Log.e("Success", "Success_getPerson() " + new Gson().toJson(response.body().getPerson()));
                        // Passes getPerson() straight through, so the listener receives whatever
                        // the body holds, which may itself be null.
                        onSuccessfulListener.OnSuccessful(true, response.body().getPerson());
                    }

                } else {
                    // An HTTP error shows no toast here; it only logs the status message and
                    // reports false with a null Person.
                    Log.e("REsponse ", "FAilure");
                    Log.e("Error", response.message());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false, null);

                }
                ConstantsOfApp.DismissProgressDialog();

            }

            @Override
            public void onFailure(Call<ProfileRetrofitResponse> call, Throwable t) {
                Log.e("REsponse ", "Gone");
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, null);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Loads the specialities of userId without any token or isProgress flag, so the progress
     * dialog opens on every call. The request carries only currency, language and user id.
     */
    public void GetUserSpecialities(final Context context, int userId, final OnSuccessfulListener<List<Speciality>> specialitiesOnSuccessfulListener) {
        ConstantsOfApp.ShowProgressDialog(context);
        Log.e("LangChange", ConstantsOfApp.DEFAULT_LANGUAGE);
        Log.e("baseUrl", ConstantsOfApp.CreateBaseUrl() + "" );
        HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        halaProAPI.GetUserSpecialities(ConstantsOfApp.DEFAULT_CURRENCY, ConstantsOfApp.DEFAULT_LANGUAGE, userId).enqueue(new Callback<SpecialitiesRetrofitResponse>() {
            @Override
            public void onResponse(Call<SpecialitiesRetrofitResponse> call, Response<SpecialitiesRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // Logs the final request URL taken from the raw OkHttp response, showing
                    // exactly which address was called.
                    Log.e("Response URL", ConstantsOfApp.getJson(response.raw().request().url().toString()));
                    Log.e("Response Body", ConstantsOfApp.getJson(response.body()));
                    if (specialitiesOnSuccessfulListener != null)
                        specialitiesOnSuccessfulListener.OnSuccessful(true, response.body().getSpecialities());
                } else {
                    // Unlike the other presenters, this toast prefixes the server's status message
                    // with "Error: ".
                    Toast toast = Toast.makeText(context, "Error: " + response.message(), Toast.LENGTH_SHORT);
                    toast.show();
                    if (specialitiesOnSuccessfulListener != null)
                        specialitiesOnSuccessfulListener.OnSuccessful(false, null);
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SpecialitiesRetrofitResponse> call, Throwable t) {
                // Transport failures show the generic connection message and report false with a
                // null list.
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                if (specialitiesOnSuccessfulListener != null)
                    specialitiesOnSuccessfulListener.OnSuccessful(false, null);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }
}
