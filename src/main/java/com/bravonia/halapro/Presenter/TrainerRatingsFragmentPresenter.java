/*
 * Loads one page of ratings for the person shown in a ratings fragment and appends them to that
 * fragment's adapter. The request goes out through Retrofit's enqueue, so the result arrives later
 * in a callback. Once the call is enqueued, both the success and the failure paths tell the
 * optional listener the outcome and dismiss the shared progress dialog. A missing token ends the
 * method before anything is shown.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.TrainerRatingsRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.TrainerRatingsFragment.TrainerRatingsFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainerRatingsFragmentPresenter {

    /**
     * Person id and page number are read from the fragment rather than passed in, so both must be
     * set on the fragment before calling. The page number is sent as it is and is not changed by
     * this method.
     */
    public void GetTrainerRatings(Context context, final TrainerRatingsFragment trainerRatingsFragment, boolean isShowProgressDialog, final OnSuccessfulListener onSuccessfulListener) {
        final String authorization = ConstantsOfApp.GetAuthorizationToken();
        // With an empty token the method returns at once, so no dialog appears and the listener is
        // never called.
        if (authorization.isEmpty())
            return;
        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);
        Log.e("id", trainerRatingsFragment.getPerson().getId()+"");
        Call<TrainerRatingsRetrofitResponse> connection = ConstantsOfApp.halaProAPI.GetTrainerRatings(authorization,ConstantsOfApp.DEFAULT_CURRENCY, trainerRatingsFragment.getPerson().getId(), trainerRatingsFragment.getCurrentPage());
        connection.enqueue(new Callback<TrainerRatingsRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainerRatingsRetrofitResponse> call, Response<TrainerRatingsRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // Appends rather than replaces, so calls for later pages grow the same list.
                    trainerRatingsFragment.getTrainerRatingsRecyclerAdapter().addAll(response.body().getRatingHalaProList());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                    ConstantsOfApp.DismissProgressDialog();

                } else {
                    // Non-2xx reply: shows the HTTP status message and reports false to the
                    // listener.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                    ConstantsOfApp.DismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<TrainerRatingsRetrofitResponse> call, Throwable t) {
                // Retrofit calls this when no HTTP response could be obtained or processed, for
                // example when there is no network.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();

            }
        });

    }
}
