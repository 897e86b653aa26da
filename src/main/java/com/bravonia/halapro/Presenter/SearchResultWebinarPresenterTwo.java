/*
 * Adds an item to, or removes it from, the signed-in user's favourites through two mirrored API
 * calls. Each call takes a type string and an item id and gets back a raw Gson JsonObject. Both
 * methods need the authorization token and return silently, with no dialog and no listener
 * callback, when it is empty. Otherwise they may show the shared progress dialog, then pass true
 * with the JsonObject on a 2xx response or false on an error status or transport failure, and
 * dismiss the dialog on every path.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultWebinarPresenterTwo {
    /**
     * savedType and favouriteAbleId are sent as given, with no checks here; the server decides
     * what they must hold.
     */
    public void fun_AddToFavourite(Context context, boolean showDialog, String savedType, String favouriteAbleId, OnSuccessfulListener onSuccessfulListener) {
        String at = ConstantsOfApp.GetAuthorizationToken();
        // An empty token ends the call silently, so the listener never hears of it.
        if (at.isEmpty()) return;

        if (showDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        // The body is kept as an unparsed JsonObject and handed to the listener as is.
        Call<JsonObject> favouriteCall = halaProAPI.AddoToFavourite(at, ConstantsOfApp.ChooseLanguage(), savedType, favouriteAbleId);
        favouriteCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true, response.body());

                } else {
                    // Handle Error
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }

                // The dialog closes after the listener has run, on both success and error status.
                ConstantsOfApp.DismissProgressDialog();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure shows the connection message and reports false.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }


    /**
     * Mirrors the add method: delType and delTypeId play the same roles as savedType and
     * favouriteAbleId, and the same empty-token rule applies.
     */
    public void fun_RemoveFromFavourite(Context context, boolean showDialog, String delType, String delTypeId, OnSuccessfulListener onSuccessfulListener) {

        String at = ConstantsOfApp.GetAuthorizationToken();
        if (at.isEmpty()) return;

        if (showDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        // The token goes first and the language second, the same argument order as the add call.
        Call<JsonObject> favouriteCall = halaProAPI.RemoveFromFavourite(at, ConstantsOfApp.ChooseLanguage(), delType, delTypeId);
        favouriteCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true, response.body());

                } else {
                    // Handle Error
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }

                // The dialog is dismissed after the listener on both branches.
                ConstantsOfApp.DismissProgressDialog();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure reports false and closes the dialog, as in the add method.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }
}
