/*
 * Runs an online course search for a word and a specialisation id, then delivers the response body
 * to an OnSuccessfulListener. The static ContentActivity.isVisitor flag picks the request:
 * visitors use the call without a token, while signed-in users need the authorization token from
 * ConstantsOfApp. Both branches share the same shape: an optional progress dialog, true plus the
 * body on a 2xx response, false otherwise, and a dialog dismissal on every path.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineSearchResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchOnlineCoursePresenter {

    /**
     * showDialog only controls opening the dialog; DismissProgressDialog is called on every
     * outcome whether or not the dialog was opened.
     */
    public void GetSearchOnlineCourse(Context context, boolean showDialog, String searchedWord, String specialisation_id, OnSuccessfulListener onSuccessfulListener) {
        if (showDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        if (ContentActivity.isVisitor) {
            // The language comes from ConstantsOfApp.ChooseLanguage and the specialisation id is
            // sent as given.
            Call<OnlineSearchResponse> searchCall = halaProAPI.GetOnlineCourseSearchVistor(searchedWord, ConstantsOfApp.ChooseLanguage(), specialisation_id);
            searchCall.enqueue(new Callback<OnlineSearchResponse>() {
                @Override
                public void onResponse(Call<OnlineSearchResponse> call, Response<OnlineSearchResponse> response) {

                    // Success uses the two-argument form with the body, while failure uses the
                    // one-argument form, so a listener must not expect a body on false.
                    if (response.isSuccessful()) {
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true, response.body());


                    } else {
                        // Handle Error
                        Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }

                    // The dialog is dismissed after the listener runs, in both the success and
                    // error branches.
                    ConstantsOfApp.DismissProgressDialog();

                }

                @Override
                public void onFailure(Call<OnlineSearchResponse> call, Throwable t) {
                    Log.e("throwable", "" + t);
                    t.printStackTrace();

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);

                    ConstantsOfApp.DismissProgressDialog();
                }
            });
        } else {
            // The token is read once and later passed as the first argument of the signed-in
            // request.
            String at = ConstantsOfApp.GetAuthorizationToken();
            // With an empty token this returns before any request, after dismissing the dialog
            // and passing false to the listener.
            if (at.isEmpty()) {
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
                return;
            }

            Log.e("specialisation", "null" + specialisation_id);
            // The signed-in call carries the token first, then the same word, language and
            // specialisation id as the visitor call.
            Call<OnlineSearchResponse> searchCall = halaProAPI.GetOnlineCourseSearch(at, searchedWord, ConstantsOfApp.ChooseLanguage(), specialisation_id);
            searchCall.enqueue(new Callback<OnlineSearchResponse>() {
                @Override
                public void onResponse(Call<OnlineSearchResponse> call, Response<OnlineSearchResponse> response) {

                    if (response.isSuccessful()) {
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true, response.body());


                    } else {
                        // Handle Error
                        Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }

                    ConstantsOfApp.DismissProgressDialog();

                }

                @Override
                public void onFailure(Call<OnlineSearchResponse> call, Throwable t) {
                    // A transport failure shows the connection message before reporting false and
                    // closing the dialog.
                    Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    Log.e("throwable", "" + t);
                    t.printStackTrace();

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);

                    ConstantsOfApp.DismissProgressDialog();
                }
            });
        }
    }
}
