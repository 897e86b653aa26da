/*
 * Fetches the about text from the shared API client and shows it in the given TextView, converting
 * its HTML to styled text first. The optional listener receives true only when text arrived and
 * was handled. It receives false on a null text, a non-2xx reply or a network failure; the last
 * two also show a connection-problem toast.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.text.Spanned;
import android.widget.TextView;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.AboutRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsFragmentPresenter {
    /**
     * Returns at once. The view and listener are touched later, in the Retrofit callback, which
     * Retrofit runs on the main thread on Android.
     */
    public void GetAbout(Context context, TextView txtBody, final OnSuccessfulListener onSuccessfulListener) {

        // Uses the shared ConstantsOfApp.halaProAPI instance and sends no token or language.
        ConstantsOfApp.halaProAPI.GetAbout().enqueue(new Callback<AboutRetrofitResponse>() {
            @Override
            public void onResponse(Call<AboutRetrofitResponse> call, Response<AboutRetrofitResponse> response) {
                if (response.isSuccessful()) {

                    // When the text is null, nothing is shown and the listener receives false.
                    if (response.body().getAbout().getText() == null) {
                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false);
                        }
                        return;
                    }
                    Spanned spanned = ConstantsOfApp.HtmlToSpanned(response.body().getAbout().getText());
                    // If the HTML conversion yields null, the old text stays in place, yet the
                    // listener below still receives true.
                    if (spanned != null) {
                        txtBody.setText(spanned);
                    }
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true);
                    }
                }else {
                    // A non-2xx status is reported with the same connection-problem message as a
                    // network failure.
                    Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }

            }

            @Override
            public void onFailure( Call<AboutRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
            }
        });
    }
}
