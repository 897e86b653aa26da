/*
 * Fetches suggestions for the signed-in user and passes the typed SuggestionRetrofitResponse to an
 * OnSuccessfulListener. Without an authorization token it returns silently. Otherwise every
 * outcome reaches the listener through the two-argument form, carrying the body, or null on
 * failure.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.SuggestionRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentHomeScreenFragmentPresenter {

    /**
     * The listener is typed with SuggestionRetrofitResponse, so its second argument arrives as
     * that response type.
     */
    public void GetSuggestionApi(Context context, OnSuccessfulListener<SuggestionRetrofitResponse> onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        // An empty token ends the call with no toast and no listener callback.
        if (authorizationToken.isEmpty()) return;

        Call<SuggestionRetrofitResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class).
                GetSuggestion(authorizationToken, ConstantsOfApp.DEFAULT_LANGUAGE, 1);
        call.enqueue(new Callback<SuggestionRetrofitResponse>() {
            @Override
            public void onResponse(Call<SuggestionRetrofitResponse> call, Response<SuggestionRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true, response.body());
                } else {
                    Toast.makeText(context, "Error: " + response.message(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", "" + response.errorBody().toString());
                    // On an error status Retrofit leaves body() null, so the listener gets false
                    // and null here, the same pair as on a transport failure.
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false, response.body());
                }
            }

            @Override
            public void onFailure(Call<SuggestionRetrofitResponse> call, Throwable t) {
                // No progress dialog is involved in this method, so unlike the other presenters
                // there is nothing to dismiss on failure.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                Log.e("onFailure", "" + t);
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, null);
            }
        });
    }


}
