/*
 * Searches webinars by keyword in two variants: GetSearchResultWebinar for signed-in users, which
 * sends the authorization token, and GetSearchResultWebinarVisitor, which sends none. Both take
 * the language from ConstantsOfApp.ChooseLanguage and may open the shared progress dialog. Both
 * report to an OnSuccessfulListener: true with the response body on a 2xx response, and false
 * without a body on an error status or transport failure. The caller chooses the variant, since
 * nothing in this class checks whether the user is a visitor.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarUpComingListResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultWebinarPresenter {

    public void GetSearchResultWebinar(Context context, boolean showDialog, String keyword, OnSuccessfulListener onSuccessfulListener) {
        // With an empty token the method returns before opening the dialog or calling the
        // listener, so the caller gets no callback at all and must not wait for one.
        String at = ConstantsOfApp.GetAuthorizationToken();
        if (at.isEmpty()) return;

        if (showDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        // The token goes first, then the language, then the keyword, which is sent unchanged.
        Call<WebinarUpComingListResponse> searchCall = halaProAPI.GetSearchResultWebinar(at, ConstantsOfApp.ChooseLanguage(), keyword);
        searchCall.enqueue(new Callback<WebinarUpComingListResponse>() {
            @Override
            public void onResponse(Call<WebinarUpComingListResponse> call, Response<WebinarUpComingListResponse> response) {

                if (response.isSuccessful()) {
                    // The body is logged as JSON through Gson only when a listener exists, because
                    // the log sits inside the null check.
                    if (onSuccessfulListener != null) {
                        Log.e("Response Webinar", new Gson().toJson(response.body()));
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }

                } else {
                    // Handle Error
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }

                // Dismissal follows the listener call on both branches, so the dialog closes after
                // the caller has handled the result.
                ConstantsOfApp.DismissProgressDialog();

            }

            @Override
            public void onFailure(Call<WebinarUpComingListResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Uses the same flow without the token or its empty check, so this variant always sends a
     * request.
     */
    public void GetSearchResultWebinarVisitor(Context context, boolean showDialog, String keyword, OnSuccessfulListener onSuccessfulListener) {

        if (showDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        Call<WebinarUpComingListResponse> searchCall = halaProAPI.GetSearchResultWebinarVistor(ConstantsOfApp.ChooseLanguage(), keyword);
        searchCall.enqueue(new Callback<WebinarUpComingListResponse>() {
            @Override
            public void onResponse(Call<WebinarUpComingListResponse> call, Response<WebinarUpComingListResponse> response) {

                if (response.isSuccessful()) {
                    // A visitor result reaches the listener unlogged, through the same
                    // two-argument form as the signed-in variant.
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true, response.body());

                } else {
                    // Handle Error
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }

                // The dialog is dismissed on both branches whether or not showDialog opened it.
                ConstantsOfApp.DismissProgressDialog();

            }

            @Override
            public void onFailure(Call<WebinarUpComingListResponse> call, Throwable t) {
                // A transport failure shows the connection message, reports false and closes the
                // dialog.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

}
