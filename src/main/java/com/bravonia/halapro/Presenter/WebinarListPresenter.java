/*
 * Loads webinar lists from the server and passes each parsed response body to an
 * OnSuccessfulListener. Every method follows the same steps: optionally show the shared progress
 * dialog, create an API proxy from RetrofitClientInstance, enqueue one call, then report true with
 * the body or false, and dismiss the dialog. Most methods need a non-empty auth token and silently
 * return without one. The tutor, upcoming and suggestion lists are keyed by the stored person's
 * id, and the two participant lists are keyed by a webinar id. GetWebinarList needs neither a
 * token nor an id.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.SearchResultWebinarResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarParticipantRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarUpComingListResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebinarListPresenter {

    /**
     * Requests webinars for the stored person's id. This is the only method here that sends
     * ConstantsOfApp.DEFAULT_LANGUAGE rather than ChooseLanguage().
     */
    public void GetWebinarListByTutorId(Context context, boolean isProgress, OnSuccessfulListener onSuccessfulListener) {
        String Authorization = ConstantsOfApp.GetAuthorizationToken();
        // An empty token returns before any dialog is shown or the listener is called, so a caller
        // waiting on the listener gets no callback at all.
        if (Authorization.isEmpty()) {
            return;
        }
        // isProgress only decides whether the dialog is shown. The callbacks dismiss it in every
        // case, including when this call never showed it.
        if (isProgress) {
            ConstantsOfApp.ShowProgressDialog(context);
        }

        Log.e("User_Id", "null" + ConstantsOfApp.GetPerson().getId());
        // A new HalaProAPI proxy is created from the Retrofit instance on each call, unlike the
        // shared ConstantsOfApp.halaProAPI field used for profile updates.
        RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetWebinarListByTutorId(Authorization,
                        ConstantsOfApp.DEFAULT_LANGUAGE,
                        ConstantsOfApp.GetPerson().getId() + "").enqueue(new Callback<SearchResultWebinarResponse>() {

            @Override
            public void onResponse(@NotNull Call<SearchResultWebinarResponse> call, @NotNull Response<SearchResultWebinarResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        // The body is passed as-is through the two-argument OnSuccessful. The
                        // listener must cast it to SearchResultWebinarResponse, the type this
                        // endpoint returns.
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                } else {
                    // Only the HTTP reason phrase is shown here. The error body is not read,
                    // unlike the profile presenter.
                    Toast.makeText(context, response.message() + "", Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
                // Runs after both the success branch and the error branch, so the listener is
                // called before the dialog closes.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(@NotNull Call<SearchResultWebinarResponse> call, @NotNull Throwable t) {
                // Reached for network or conversion errors. The throwable is logged twice: once as
                // a stack trace and once under the "throwable" tag.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                Log.e("throwable", t + "");
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Upcoming webinars for the stored person, in the language chosen by
     * ConstantsOfApp.ChooseLanguage(). The body is a WebinarUpComingListResponse.
     */
    public void GetWebinarUpComingList(Context context, boolean isProgress, OnSuccessfulListener onSuccessfulListener) {
        String Authorization = ConstantsOfApp.GetAuthorizationToken();
        if (Authorization.isEmpty()) {
            return;
        }
        if (isProgress) {
            ConstantsOfApp.ShowProgressDialog(context);
        }
        // Logs the id that is sent with the request. Like the call below, it reads GetPerson()
        // without the null check the profile presenter uses.
        Log.e("USER_ID", "" + ConstantsOfApp.GetPerson().getId());
        RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetWebinarUpComingList(Authorization,
                        ConstantsOfApp.ChooseLanguage(),
                        ConstantsOfApp.GetPerson().getId() + "").enqueue(new Callback<WebinarUpComingListResponse>() {

            @Override
            public void onResponse(@NotNull Call<WebinarUpComingListResponse> call, @NotNull Response<WebinarUpComingListResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        // The listener receives the raw WebinarUpComingListResponse and decides
                        // how to read it.
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                } else {
                    Toast.makeText(context, response.message() + "", Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(@NotNull Call<WebinarUpComingListResponse> call, @NotNull Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Suggested webinars for the stored person. It shares WebinarUpComingListResponse with the
     * upcoming and full lists, so one listener can handle all three.
     */
    public void GetWebinarSuggestionList(Context context, boolean isProgress, OnSuccessfulListener onSuccessfulListener) {
        String Authorization = ConstantsOfApp.GetAuthorizationToken();
        if (Authorization.isEmpty()) {
            return;
        }
        if (isProgress) {
            ConstantsOfApp.ShowProgressDialog(context);
        }
        // The call differs from GetWebinarUpComingList only in the endpoint; the token, language
        // and person id are built the same way.
        RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetWebinarSuggestionList(Authorization,
                        ConstantsOfApp.ChooseLanguage(),
                        ConstantsOfApp.GetPerson().getId() + "").enqueue(new Callback<WebinarUpComingListResponse>() {

            @Override
            public void onResponse(@NotNull Call<WebinarUpComingListResponse> call, @NotNull Response<WebinarUpComingListResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                } else {
                    Toast.makeText(context, response.message() + "", Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
                // Closes the dialog for both outcomes, just as in the other list methods.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(@NotNull Call<WebinarUpComingListResponse> call, @NotNull Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Participants of one webinar. The webinarId string is sent unchanged and the stored person is
     * not read, so this method needs only a token.
     */
    public void GetWebinarParticipantList(Context context, String webinarId, boolean isProgress, OnSuccessfulListener onSuccessfulListener) {
        String Authorization = ConstantsOfApp.GetAuthorizationToken();
        if (Authorization.isEmpty()) {
            return;
        }
        if (isProgress) {
            ConstantsOfApp.ShowProgressDialog(context);
        }
        RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetWebinarParticipantList(Authorization,
                        ConstantsOfApp.ChooseLanguage(),
                        webinarId).enqueue(new Callback<WebinarParticipantRetrofitResponse>() {

            @Override
            public void onResponse(@NotNull Call<WebinarParticipantRetrofitResponse> call, @NotNull Response<WebinarParticipantRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        // The body is a WebinarParticipantRetrofitResponse, the same type the
                        // visitor list returns.
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                } else {
                    // A failed response shows only its reason phrase and reports false without a
                    // body.
                    Toast.makeText(context, response.message() + "", Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(@NotNull Call<WebinarParticipantRetrofitResponse> call, @NotNull Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * The visitor participants of the given webinar. An empty token returns without calling the
     * listener.
     */
    public void GetWebinarVisitorParticipantList(Context context, String webinarId, boolean isProgress, OnSuccessfulListener onSuccessfulListener) {
        String Authorization = ConstantsOfApp.GetAuthorizationToken();
        if (Authorization.isEmpty()) {
            return;
        }
        if (isProgress) {
            ConstantsOfApp.ShowProgressDialog(context);
        }
        // Same token, language and webinarId arguments as GetWebinarParticipantList, sent to the
        // visitor endpoint instead.
        RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetWebinarParticipantVisitorList(Authorization,
                        ConstantsOfApp.ChooseLanguage(),
                        webinarId).enqueue(new Callback<WebinarParticipantRetrofitResponse>() {

            @Override
            public void onResponse(@NotNull Call<WebinarParticipantRetrofitResponse> call, @NotNull Response<WebinarParticipantRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        // The listener can handle this body with the same code it uses for
                        // GetWebinarParticipantList.
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                } else {
                    Toast.makeText(context, response.message() + "", Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(@NotNull Call<WebinarParticipantRetrofitResponse> call, @NotNull Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * No token check and no person id: only the chosen language is sent, so this request is made
     * even when no user is signed in.
     */
    public void GetWebinarList(Context context, boolean isProgress, OnSuccessfulListener onSuccessfulListener) {

        if (isProgress) {
            ConstantsOfApp.ShowProgressDialog(context);
        }
        // Shares WebinarUpComingListResponse with the upcoming and suggestion lists.
        RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetWebinarList(ConstantsOfApp.ChooseLanguage()).enqueue(new Callback<WebinarUpComingListResponse>() {

            @Override
            public void onResponse(@NotNull Call<WebinarUpComingListResponse> call, @NotNull Response<WebinarUpComingListResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        // An empty result still arrives here as success; a null or empty list is
                        // left to the listener.
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                } else {
                    Toast.makeText(context, response.message() + "", Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
                // Dismissal runs whether or not isProgress showed the dialog.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(@NotNull Call<WebinarUpComingListResponse> call, @NotNull Throwable t) {
                // The same connection-error toast and false result as every other method in this
                // class.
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
