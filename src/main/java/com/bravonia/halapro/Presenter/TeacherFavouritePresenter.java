/*
 * Adds a teacher to the user's favourites and removes one, through the server, and passes the
 * response to an OnSuccessfulListener. Both methods return silently, without a request or listener
 * call, when the authorization token is empty. The progress dialog opens only when
 * showProgressDialog is true, but every callback path dismisses it either way. Adding uses the
 * shared ConstantsOfApp.halaProAPI, while removing builds its own HalaProAPI from
 * RetrofitClientInstance.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.TeacherFavouriteRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherFavouritePresenter {


    /**
     * Adds the favourite, whatever the Get prefix suggests. The listener gets the parsed body with
     * true on success, or (false, null) on an HTTP error or network failure.
     */
    public void GetTeacherFavourite(Context context,boolean showProgressDialog,  int favouriteId, int userId, OnSuccessfulListener<TeacherFavouriteRetrofitResponse> onSuccessfulListener) {
        String token = ConstantsOfApp.GetAuthorizationToken();
        if (token.isEmpty()) {
            return;
        }
        // Sends AddTeacherFavourite with the value "like" for this favourite and user.
        Call<TeacherFavouriteRetrofitResponse> call = ConstantsOfApp.halaProAPI.AddTeacherFavourite(token, favouriteId, userId, "like");
        // Building the call above sends nothing; the request only goes out at enqueue, after the
        // dialog is shown.
        if(showProgressDialog){
            ConstantsOfApp.ShowProgressDialog(context);
        }
        call.enqueue(new Callback<TeacherFavouriteRetrofitResponse>() {
            @Override
            public void onResponse(Call<TeacherFavouriteRetrofitResponse> call, Response<TeacherFavouriteRetrofitResponse> response) {
                if (response.isSuccessful()) {
                        if(onSuccessfulListener!= null){
                            onSuccessfulListener.OnSuccessful(true, response.body());
                        }
                    // Dismissal comes after the listener call, so the listener runs with the
                    // dialog still up when one was shown.
                    ConstantsOfApp.DismissProgressDialog();
                } else {
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if(onSuccessfulListener != null){
                        onSuccessfulListener.OnSuccessful(false, null);
                    }
                    ConstantsOfApp.DismissProgressDialog();
                }
            }
            @Override
            public void onFailure(Call<TeacherFavouriteRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if(onSuccessfulListener != null){
                    onSuccessfulListener.OnSuccessful(false, null);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });


    }
    /**
     * Removes the favourite and reports the same way as GetTeacherFavourite: the body with true on
     * success, and (false, null) otherwise.
     */
    public void RemoveTeacherFavourite(Context context, boolean showProgressDialog,  int favouriteId, int userId, OnSuccessfulListener<TeacherFavouriteRetrofitResponse> onSuccessfulListener) {
        String token = ConstantsOfApp.GetAuthorizationToken();
        if (token.isEmpty()) {
            return;
        }

        // A new API proxy is created from the Retrofit instance on every call, rather than reusing
        // ConstantsOfApp.halaProAPI.
        HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);

        // Arguments go in the order userId then favouriteId, with ChooseLanguage() in the second
        // slot, not the currency.
        Call<TeacherFavouriteRetrofitResponse> call = halaProAPI.RemoveTeacherFavourite(token, ConstantsOfApp.ChooseLanguage(), userId, favouriteId);
        if(showProgressDialog){
            ConstantsOfApp.ShowProgressDialog(context);
        }
        call.enqueue(new Callback<TeacherFavouriteRetrofitResponse>() {
            @Override
            public void onResponse(Call<TeacherFavouriteRetrofitResponse> call, Response<TeacherFavouriteRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    if(onSuccessfulListener!= null){
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                    ConstantsOfApp.DismissProgressDialog();
                } else {
                    // The user sees only the HTTP status message; the error body is never read.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if(onSuccessfulListener != null){
                        onSuccessfulListener.OnSuccessful(false, null);
                    }
                    ConstantsOfApp.DismissProgressDialog();
                }
            }
            @Override
            public void onFailure(Call<TeacherFavouriteRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if(onSuccessfulListener != null){
                    onSuccessfulListener.OnSuccessful(false, null);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

}
