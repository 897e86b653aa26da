/*
 * Fetches speciality lists asynchronously and hands each parsed response to an
 * OnSuccessfulListener. Each method may show the shared progress dialog held by ConstantsOfApp,
 * builds a call from the shared Retrofit client and enqueues it. Its callback shows a Toast on an
 * HTTP error or a network failure, notifies the listener if one was given, and then dismisses the
 * dialog. The two token-based methods return silently when there is no token, so in that case
 * neither the listener nor the dialog is touched. The methods differ in the endpoint they call,
 * the auth header they send, if any, and whether the language comes from ChooseLanguage or the
 * fixed DEFAULT_LANGUAGE.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.SubSpecialityResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarSpecialitiesResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads speciality lists through Retrofit. Every call reports to the listener with
 * OnSuccessful(true, body) on an HTTP success or OnSuccessful(false) otherwise (GetWebinarSpecilities:
 * OnSuccessful(false, null)), and dismisses the progress dialog on every outcome.
 */
public class WebinarSpecilaitiesPresenter {
    /////////////////////////////
    // Get Webinar specialities
    ////////////////////////////
    public void GetWebinarSpecilities(final Context context, boolean IsShouldRefresh, final OnSuccessfulListener onSuccessfulListener) {
        // This token goes to the server exactly as stored, with no "Bearer " prefix added, unlike
        // in GetSpecilities.
        String Token = ConstantsOfApp.GetAuthorizationToken();
        // With no token, the method returns before any dialog is shown or request is made, and the
        // listener is never called, so a caller waiting on the listener gets no answer at all.
        if (Token.isEmpty())
            return;

        // The dialog is shown only for a refresh, but it is dismissed on every outcome below
        // either way.
        if (IsShouldRefresh)
            ConstantsOfApp.ShowProgressDialog(context);

        // The request carries the token, the chosen language and the current person's id, so a
        // person must already be stored when this runs.
        Call<WebinarSpecialitiesResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetWebinarSpecialities(Token,
                        ConstantsOfApp.ChooseLanguage(),
                        ConstantsOfApp.GetPerson().getId());
        // enqueue returns at once, and the result arrives later through this callback; Retrofit on
        // Android runs it on the main thread, which is why the Toast and the dialog can be touched
        // here.
        call.enqueue(new Callback<WebinarSpecialitiesResponse>() {
            @Override
            public void onResponse(Call<WebinarSpecialitiesResponse> call, Response<WebinarSpecialitiesResponse> response) {
                // isSuccessful covers only HTTP 2xx codes; response.body() is passed on without a
                // null check.
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }

                } else {
                    // The empty-string concatenation turns a null message into the text "null"
                    // rather than failing.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        // This method reports failure with an explicit null body, while the other
                        // three use the one-argument OnSuccessful(false).
                        onSuccessfulListener.OnSuccessful(false, null);
                    }
                }
                // The dialog is dismissed only after the listener returns, so anything the
                // listener shows appears while the dialog is still up.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<WebinarSpecialitiesResponse> call, Throwable t) {
                // onFailure covers failures where no HTTP response was read, such as lost
                // connectivity or an error while parsing the body.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false, null);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    //////////////////////////
    //  Get Online specialities
    ////////////////////////
    public void GetSpecilities(final Context context, boolean IsShouldRefresh, final OnSuccessfulListener onSuccessfulListener) {
        // The token is built from the access-token key rather than from GetAuthorizationToken,
        // unlike in GetWebinarSpecilities.
        String AccessToken = ConstantsOfApp.AccessTokenKey();

        // Token always starts with "Bearer ", so the empty check below tests the access token
        // itself.
        String Token = "Bearer".concat(" ").concat(AccessToken);

        if (AccessToken.isEmpty())
            return;

        if (IsShouldRefresh)
            ConstantsOfApp.ShowProgressDialog(context);

        // This call always uses DEFAULT_LANGUAGE, whatever ChooseLanguage would return.
        Call<WebinarSpecialitiesResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetOnlineSpecialities(Token, ConstantsOfApp.DEFAULT_LANGUAGE);
        call.enqueue(new Callback<WebinarSpecialitiesResponse>() {
            @Override
            public void onResponse(Call<WebinarSpecialitiesResponse> call, Response<WebinarSpecialitiesResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }

                } else {
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<WebinarSpecialitiesResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    //////////////////////////
    //  Get Online specialities
    ////////////////////////
    public void GetSpecilitiesWithoutSub(final Context context, boolean IsShouldRefresh, final OnSuccessfulListener onSuccessfulListener) {
        // No token is read or checked, so this method always makes the request.
        if (IsShouldRefresh)
            ConstantsOfApp.ShowProgressDialog(context);

        // Only the fixed default language is sent, with no auth header.
        Call<WebinarSpecialitiesResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetOnlineSpecialitiesWithoutSub(ConstantsOfApp.DEFAULT_LANGUAGE);
        call.enqueue(new Callback<WebinarSpecialitiesResponse>() {
            @Override
            public void onResponse(Call<WebinarSpecialitiesResponse> call, Response<WebinarSpecialitiesResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body());
                        // The body is logged as JSON only when a listener is set, and only after
                        // that listener has run.
                        Log.e("Response Courses", ConstantsOfApp.getJson(response.body()));
                    }

                } else {
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<WebinarSpecialitiesResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    //////////////////////////
    //  Get Online Sub specialities
    ////////////////////////
    public void GetSubSpecilities(final Context context, boolean IsShouldRefresh, final OnSuccessfulListener onSuccessfulListener) {
        // As with GetSpecilitiesWithoutSub, no token is needed, so the request is always made.
        if (IsShouldRefresh)
            ConstantsOfApp.ShowProgressDialog(context);

        // Unlike the other three calls, this one returns a SubSpecialityResponse, and it uses the
        // language from ChooseLanguage.
        Call<SubSpecialityResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetSubSpecialities(ConstantsOfApp.ChooseLanguage());
        call.enqueue(new Callback<SubSpecialityResponse>() {
            @Override
            public void onResponse(Call<SubSpecialityResponse> call, Response<SubSpecialityResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }

                } else {
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SubSpecialityResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }
}
