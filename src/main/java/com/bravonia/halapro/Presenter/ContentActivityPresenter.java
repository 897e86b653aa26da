/*
 * Refreshes the locally cached user from the server. GetCurrentUser fetches the current user with
 * the stored token. On success it replaces the cached person through ConstantsOfApp.UpdatePerson,
 * then reports true to the optional listener.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.LoginRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentActivityPresenter {
    /**
     * No progress dialog is used. When there is no token, the method returns with no listener
     * call. An HTTP error reports false without a toast; only a network failure shows one.
     */
    public void GetCurrentUser(final Context context, final OnSuccessfulListener onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            return;
        }

        ConstantsOfApp.halaProAPI.GetCurrentUser(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY).enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {

                if (response.isSuccessful()) {
                    ConstantsOfApp.UpdatePerson(response.body().getPerson());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                } else {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }


            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
            }
        });
    }

}
