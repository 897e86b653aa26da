/*
 * Runs the training-request screens' server calls and turns each reply into Toasts, listener
 * callbacks and view updates. Each public method reads the auth token from ConstantsOfApp, may
 * show the shared progress dialog, enqueues a Retrofit call and returns at once; the result
 * arrives later in onResponse or onFailure. Most methods use the shared ConstantsOfApp.halaProAPI,
 * while the profile and notification calls build their own HalaProAPI proxy. The callbacks report
 * through OnSuccessfulListener and dismiss the shared dialog. ConfirmRequest and TeacherRating
 * also change the static TrainingRequestsFragment and TrainingRequestsDetailsFragment instances on
 * success.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.ChatRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.ProfileRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TrainingRequestRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TrainingRequestsFragmentRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TrainingRequestsRetrofitResponse;
import com.bravonia.halapro.Model.Training;
import com.bravonia.halapro.Model.TrainingRequestStatus;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment.TrainingRequestsDetailsFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment.TrainingRequestsFragment;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields, so one instance can serve several screens; the dialog, token, API proxy and
 * fragment references it uses all live in static state elsewhere.
 */
public class TrainingRequestsFragmentPresenter {


    /**
     * Loads one page of training requests and passes its list to the given fragment's adapter
     * through addAll. The listener receives true after the items reach the adapter, and false on
     * an HTTP error or a transport failure.
     */
    public void GetTrainingRequests(Context context, TrainingRequestsFragment trainingRequestsFragment,
                                    int page, boolean isShowProgressDialog, OnSuccessfulListener onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();

        // With no stored token the method returns silently: no dialog is shown, no request is sent
        // and the listener is never called, so a caller waiting on the listener gets no callback
        // at all.
        if (authorizationToken.isEmpty()) {
            return;
        }

        // The dialog is shown only on request, but every callback path below dismisses it, so a
        // dialog the caller opened on its own is closed too when this call finishes.
        if (isShowProgressDialog) {
            ConstantsOfApp.ShowProgressDialog(context);
        }

        // The request carries the token, the default currency and the page number; enqueue runs it
        // asynchronously, so this method returns before any result exists.
        ConstantsOfApp.halaProAPI.GetTrainingRequests(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY
                , page).enqueue(new Callback<TrainingRequestsRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainingRequestsRetrofitResponse> call, Response<TrainingRequestsRetrofitResponse> response) {

                if (response.isSuccessful()) {

                    // The adapter is reached through the fragment's field when the reply arrives,
                    // not when the call starts, so that field must still be set at that point.
                    trainingRequestsFragment.trainingRequestsRecyclerAdapter.addAll(response.body().getTrainingList());

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true);
                    }

                    ConstantsOfApp.DismissProgressDialog();
                } else {

                    // On a non-2xx reply the HTTP reason phrase is shown; concatenating with the
                    // empty string turns a null message into the text "null" instead of throwing.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }

                    ConstantsOfApp.DismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<TrainingRequestsRetrofitResponse> call, Throwable t) {
                // Retrofit calls onFailure for transport errors and for replies it could not
                // process, so both cases show the same connection message and report false.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                Log.e("throwable", "" + t);
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }

                ConstantsOfApp.DismissProgressDialog();

            }
        });
    }

    /**
     * Fetches one user's profile by id and hands the Person to the listener, or false with null on
     * an HTTP error or failure. The method returns silently, with no callback, when the token is
     * empty or the id is 0.
     */
    public void GetChatUser(Context context,int id, boolean isShowProgressDialog, OnSuccessfulListener<Person> onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();

        if (authorizationToken.isEmpty() || id == 0) {
            return;
        }

        Log.e("authorizationToken", "" + ConstantsOfApp.DEFAULT_CURRENCY);
        Log.e("authorizationToken", "" + id);

        // Builds a fresh proxy from the shared Retrofit instance rather than using
        // ConstantsOfApp.halaProAPI; both implement the same HalaProAPI interface.
        HalaProAPI api = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        // Unlike the training calls, this request also sends the default language along with the
        // currency and the id.
        api.GetUser(authorizationToken,ConstantsOfApp.DEFAULT_CURRENCY,ConstantsOfApp.DEFAULT_LANGUAGE,id)
                .enqueue(new Callback<ProfileRetrofitResponse>() {
                    @Override
                    public void onResponse(Call<ProfileRetrofitResponse> call, Response<ProfileRetrofitResponse> response) {
                        if (response.isSuccessful()) {

                            Log.e("REsponse ","Success");

                            if (onSuccessfulListener != null) {
                                // The Person is serialized with Gson only for the log line; the
                                // listener receives the object itself.
                                Log.e("Success","Success_getPerson() "+new Gson().toJson(response.body().getPerson()));

                                onSuccessfulListener.OnSuccessful(true,response.body().getPerson());
                            }

                        } else {
                            Log.e("REsponse ","FAilure");
                            Log.e("Error",response.message());

                            if (onSuccessfulListener != null) {
                                onSuccessfulListener.OnSuccessful(false,null);
                            }

                        }

                        // Placed after the if/else so the dialog is dismissed on both the success
                        // and the error reply.
                        ConstantsOfApp.DismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<ProfileRetrofitResponse> call, Throwable t) {
                        Log.e("REsponse ","Gone");
                        Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                        t.printStackTrace();

                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false,null);
                        }

                        ConstantsOfApp.DismissProgressDialog();
                    }
                });
    }

    /**
     * Posts a notification built from a fixed title, the given message and the recipient email. No
     * auth token is read here, and the flag only controls a log line. On success the listener gets
     * true with the reply's JsonObject; on error or failure it gets the one-argument false.
     */
    public void GetNotificationMessage(Context context,boolean isShowProgressDialog, String message,String email, OnSuccessfulListener onSuccessfulListener) {
        if (isShowProgressDialog) {
            Log.e("api log","Notification api send");
        }

        HalaProAPI api = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
        // The server reads these three keys: title, content and to_email. Renaming any of them
        // changes the request body.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title","Training request is going to start");
        jsonObject.addProperty("content",message);
        jsonObject.addProperty("to_email",email);


        // Logs the outgoing JSON before the call is enqueued, so the body can be seen even if the
        // request later fails.
        Log.e("Response",new Gson().toJson(jsonObject));

        api.GetMessageNotification(jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {

                            if (onSuccessfulListener != null) {
                                Log.e("api log","Notification api send");
                                Log.e("Response",new Gson().toJson(response.body()));
                                // The raw JsonObject reply is passed through unparsed; the
                                // listener has to read its fields itself.
                                onSuccessfulListener.OnSuccessful(true,response.body());
                            }

                        } else {

                            if (onSuccessfulListener != null) {
                                onSuccessfulListener.OnSuccessful(false);
                            }

                        }

                        // Dismissed after either reply branch, matching the other methods.
                        ConstantsOfApp.DismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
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
     * Requests the join data for a training session, sending the training id and the current
     * person's id. The listener gets true with the JsonObject body on success, and false on any
     * error reply or failure.
     */
    public void GetJoinBigBlueButton(Context context, int id, boolean isShowProgressDialog, OnSuccessfulListener onSuccessfulListener) {
        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            return;
        }
        if (isShowProgressDialog) {
            ConstantsOfApp.ShowProgressDialog(context);
        }
        // The call is built here but sent only on enqueue below; ConstantsOfApp.GetPerson() must
        // already hold the logged-in person, or getId() throws before anything is sent.
        Call<JsonObject> generateBlueLink = ConstantsOfApp.halaProAPI.GetJoinBtn(authorizationToken, id, ConstantsOfApp.GetPerson().getId());
        Log.e("ids blue button", ConstantsOfApp.GetPerson().getId() + " : " + id);
        ConstantsOfApp.GetPerson().getId();
        generateBlueLink.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Here the dialog is closed before the listener runs, so a dialog the listener
                // opens through ConstantsOfApp is not closed again by this callback.
                ConstantsOfApp.DismissProgressDialog();
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                } else {
                    Log.e("code", "" + response.code());
                    // Two separate switches each handle one code: 300 shows that the session has
                    // not started and 500 shows a generic error. Any other code, for example 404,
                    // shows no Toast, but the listener still receives false below.
                    switch (response.code()) {
                        case 300:
                            Toast.makeText(context, "Session was not started yet", Toast.LENGTH_SHORT).show();
                            break;
                    }

                    switch (response.code()) {
                        case 500:
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                Log.e("error", "" + t.getMessage());
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false);
                }
                // Closes the dialog on transport failure as well, so it never stays open after a
                // failed join attempt.
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }


    /**
     * Same flow as GetTrainingRequests, but it adds the status string from the given
     * TrainingRequestStatus to the request, which picks the status-filtered overload of
     * GetTrainingRequests. The results go through the same adapter addAll.
     */
    public void GetTrainingRequestsWithStatus(Context context, TrainingRequestsFragment trainingRequestsFragment,
                                              int page, TrainingRequestStatus trainingRequestStatus
            , boolean isShowProgressDialog, OnSuccessfulListener onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();

        if (authorizationToken.isEmpty()) {
            return;
        }

        if (isShowProgressDialog) {
            ConstantsOfApp.ShowProgressDialog(context);
        }

        // getStatus() is read while the call is built, so a null trainingRequestStatus throws
        // here, after the dialog has already been shown.
        ConstantsOfApp.halaProAPI.GetTrainingRequests(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY
                , page, trainingRequestStatus.getStatus()).enqueue(new Callback<TrainingRequestsRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainingRequestsRetrofitResponse> call, Response<TrainingRequestsRetrofitResponse> response) {

                if (response.isSuccessful()) {

                    // Filtered results go through the same addAll as the unfiltered ones; the
                    // adapter itself does not record which status produced them.
                    trainingRequestsFragment.trainingRequestsRecyclerAdapter.addAll(response.body().getTrainingList());

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true);
                    }

                    ConstantsOfApp.DismissProgressDialog();
                } else {

                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }

                    ConstantsOfApp.DismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<TrainingRequestsRetrofitResponse> call, Throwable t) {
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
     * Fetches a single training request and hands the Training to the listener, or null on
     * failure. IsShowProgressDialog controls showing the dialog and isModifyProgressDialog
     * separately controls dismissing it. A caller can therefore leave the dialog open for a
     * follow-up call such as GetMessages, which always dismisses it.
     */
    public void GetTrainingRequest(Context context, int trainingId, boolean IsShowProgressDialog
            , boolean isModifyProgressDialog
            , OnSuccessfulListener<Training> onSuccessfulListener) {
        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            return;
        }
        if (IsShowProgressDialog) {
            ConstantsOfApp.ShowProgressDialog(context);
        }

        ConstantsOfApp.halaProAPI.GetTrainingRequest(authorizationToken,
                ConstantsOfApp.DEFAULT_CURRENCY, trainingId).enqueue(new Callback<TrainingRequestRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainingRequestRetrofitResponse> call,
                                   Response<TrainingRequestRetrofitResponse> response) {
                if (response.isSuccessful()) {

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body().getTrainingRequest());
                    }

                    // With isModifyProgressDialog false, the dialog stays open after the result,
                    // whatever IsShowProgressDialog was.
                    if (isModifyProgressDialog) {
                        ConstantsOfApp.DismissProgressDialog();
                    }
                } else {

                    // The error Toast is shown before the listener is called, so a listener that
                    // navigates away does not stop the message from being queued.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false, null);
                    }

                    if (isModifyProgressDialog) {
                        ConstantsOfApp.DismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<TrainingRequestRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false, null);
                }
                if (isModifyProgressDialog) {
                    ConstantsOfApp.DismissProgressDialog();
                }
            }
        });
    }

    /**
     * Accepts a training request through the endpoint that matches its current status. A
     * pending-student status uses AcceptRequestByStudent and a pending-teacher status uses
     * AcceptRequestByTeacher. Any other status opens and closes the dialog, sends nothing and
     * never calls the listener.
     */
    public void AcceptRequest(Context context, Training trainingItem, OnSuccessfulListener onSuccessfulListener) {
        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();

        if (authorizationToken.isEmpty()) {
            return;
        }

        ConstantsOfApp.ShowProgressDialog(context);

        Call<TrainingRequestsFragmentRetrofitResponse> call = null;
        // The status is compared, ignoring case, with localized string resources, so the server
        // status and the resource text must match in the current locale.
        if (trainingItem.getStatus().equalsIgnoreCase(context.getString(R.string.pending_student_status))) {
            Log.e("Response Accept : ", "student");
            call = ConstantsOfApp.halaProAPI.AcceptRequestByStudent(authorizationToken
                    , ConstantsOfApp.DEFAULT_CURRENCY, trainingItem.getId());
        } else if (trainingItem.getStatus().equalsIgnoreCase(context.getString(R.string.pending_teacher_status))) {
            Log.e("Response Accept : ", "teacher");
            call = ConstantsOfApp.halaProAPI.AcceptRequestByTeacher(authorizationToken
                    , ConstantsOfApp.DEFAULT_CURRENCY, trainingItem.getId());
        }
        // No status matched: the dialog opened above is closed before returning, so it does not
        // stay on screen with no request in flight.
        if (call == null) {
            Log.e("Response Accept : ", "null");
            ConstantsOfApp.DismissProgressDialog();
            return;
        }

        call.enqueue(new Callback<TrainingRequestsFragmentRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainingRequestsFragmentRetrofitResponse> call,
                                   Response<TrainingRequestsFragmentRetrofitResponse> response) {

                if (response.isSuccessful()) {
                    Log.e("Response", "" + response.toString());

                    // When the reply carries an item, the Toast shows the message, a newline and
                    // then the item; otherwise it shows only the message.
                    if (response.body().getItem() != null) {
                        Toast.makeText(context, "" + response.body().getMessage()
                                .concat("\n").concat(response.body().getItem()), Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    if (onSuccessfulListener != null) {
                        // The listener receives the body's status value rather than a constant
                        // true, so a 2xx reply whose body reports failure reaches the caller as
                        // false.
                        onSuccessfulListener.OnSuccessful(response.body().getStatus());
                    }

                    ConstantsOfApp.DismissProgressDialog();
                }

                else {

                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }

                    ConstantsOfApp.DismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<TrainingRequestsFragmentRetrofitResponse> call, Throwable t) {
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
     * Rejects a training request, choosing the student or teacher endpoint from the status string
     * exactly as AcceptRequest does. An unmatched status closes the dialog and sends nothing.
     */
    public void RejectRequest(Context context, Training trainingItem, OnSuccessfulListener onSuccessfulListener) {
        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();

        if (authorizationToken.isEmpty()) {
            return;
        }

        ConstantsOfApp.ShowProgressDialog(context);

        Call<TrainingRequestsFragmentRetrofitResponse> call = null;
        // The same case-insensitive comparison with the localized pending-student and
        // pending-teacher resources as in AcceptRequest.
        if (trainingItem.getStatus().equalsIgnoreCase(context.getString(R.string.pending_student_status))) {

            call = ConstantsOfApp.halaProAPI.RejectRequestByStudent(authorizationToken
                    , ConstantsOfApp.DEFAULT_CURRENCY, trainingItem.getId());
        } else if (trainingItem.getStatus().equalsIgnoreCase(context.getString(R.string.pending_teacher_status))) {

            call = ConstantsOfApp.halaProAPI.RejectRequestByTeacher(authorizationToken
                    , ConstantsOfApp.DEFAULT_CURRENCY, trainingItem.getId());
        }

        // When no endpoint was chosen, the dialog is dismissed and the listener is not called.
        if (call == null) {
            ConstantsOfApp.DismissProgressDialog();
            return;
        }

        call.enqueue(new Callback<TrainingRequestsFragmentRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainingRequestsFragmentRetrofitResponse> call,
                                   Response<TrainingRequestsFragmentRetrofitResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().getItem() != null) {
                        Toast.makeText(context, "" + response.body().getMessage()
                                .concat("\n").concat(response.body().getItem()), Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    if (onSuccessfulListener != null) {
                        // Unlike AcceptRequest, any 2xx reply reports true here, whatever status
                        // the body carries.
                        onSuccessfulListener.OnSuccessful(true);
                    }

                    ConstantsOfApp.DismissProgressDialog();
                }
                else {

                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }

                    ConstantsOfApp.DismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<TrainingRequestsFragmentRetrofitResponse> call, Throwable t) {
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
     * Confirms a training and then updates whichever screen started it. A negative position means
     * the request details screen; zero or more is a row index in the requests list. Both screens
     * are reached through static fragment references, so the update is skipped when the matching
     * fragment is null.
     */
    public void ConfirmRequest(Context context, Training trainingItem, int position,
                               boolean isShowProgressDialog, OnSuccessfulListener onSuccessfulListener) {
        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();

        if (authorizationToken.isEmpty()) {
            return;
        }

        if (isShowProgressDialog) {
            ConstantsOfApp.ShowProgressDialog(context);
        }

        Call<TrainingRequestsFragmentRetrofitResponse> call;

        // The endpoint is chosen from the isConfirmed flag, not from the status string used by
        // accept and reject. One of the two branches always assigns a call, so no null check
        // follows.
        if (trainingItem.isConfirmed()) {
            call = ConstantsOfApp.halaProAPI.ConfirmRequestByStudent(authorizationToken
                    , ConstantsOfApp.DEFAULT_CURRENCY, trainingItem.getId());
        } else {
            call = ConstantsOfApp.halaProAPI.ConfirmRequestByTeacher(authorizationToken
                    , ConstantsOfApp.DEFAULT_CURRENCY, trainingItem.getId());
        }

        call.enqueue(new Callback<TrainingRequestsFragmentRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainingRequestsFragmentRetrofitResponse> call,
                                   Response<TrainingRequestsFragmentRetrofitResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body().getItem() != null) {
                        if (ConstantsOfApp.DEFAULT_LANGUAGE.equals(ConstantsOfApp.EN))
                        {
                            Toast.makeText(context, "" + response.body().getMessage()
                                    .concat("\n").concat(response.body().getItem()), Toast.LENGTH_SHORT).show();
                            Log.e("Message",response.body().getMessage()
                                    .concat("\n").concat(response.body().getItem()));

                        }else {
                            Toast.makeText(context, "" + response.body().getMessage()
                                    .concat("\n").concat(response.body().getItem()), Toast.LENGTH_SHORT).show();
                            Log.e("Message",response.body().getMessage()
                                    .concat("\n").concat(response.body().getItem()));
                        }
                    } else {
                        Log.e("Message2",new Gson().toJson(response.body()));
                    // When the reply has no item, English shows a fixed notice about needing a
                    // tutor or trainer account, and other languages show the server message.
                    if (ConstantsOfApp.DEFAULT_LANGUAGE.equals(ConstantsOfApp.EN)) {
                        Toast.makeText(context, "Your account should be a tutor or trainer account", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    }

                    // For a negative position, a trainer gets the details screen's button shown
                    // and marked as confirmed. Anyone else gets the screen switched to the rating
                    // style with a completed status and the rating flag set.
                    if (position < 0) {
                        // From the request details screen
                        if (ConstantsOfApp.GetPerson().isTrainer() && TrainingRequestsDetailsFragment.trainingRequestsDetailsFragment != null) {
                            TrainingRequestsDetailsFragment.trainingRequestsDetailsFragment.DisplayButton();
                            TrainingRequestsDetailsFragment.trainingRequestsDetailsFragment.setConfirmedTraining(true);
                        } else if (TrainingRequestsDetailsFragment.trainingRequestsDetailsFragment != null) {
                            TrainingRequestsDetailsFragment.trainingRequestsDetailsFragment.ChangeStyleToRating();
                            TrainingRequestsDetailsFragment.trainingRequestsDetailsFragment.setStatusComplete();
                            TrainingRequestsDetailsFragment.trainingRequestsDetailsFragment.setRating(true);
                        }

                    } else {
                        // From the training requests list
                        if (TrainingRequestsFragment.trainingRequestsFragment != null) {
                            // The bounds check skips rows the list no longer holds: with 3 items,
                            // position 3 or more changes nothing, though the listener still gets
                            // true.
                            if (position < TrainingRequestsFragment.trainingRequestsFragment.getTrainingRequestsRecyclerAdapter().getItemCount()) {

                                // A trainer's row is marked confirmed; for anyone else the row's
                                // status is set to the localized completed text.
                                if (ConstantsOfApp.GetPerson().isTrainer()) {
                                    TrainingRequestsFragment.trainingRequestsFragment.getTrainingRequestsRecyclerAdapter()
                                            .getTrainingItem(position)
                                            .setIsConfirmed(true);
                                } else {
                                    TrainingRequestsFragment.trainingRequestsFragment.getTrainingRequestsRecyclerAdapter().
                                            getTrainingItem(position).setStatus(context.getString(R.string.completed_status));
                                }

                                // notifyItemChanged redraws only the changed row, so the rest of
                                // the list keeps its scroll position.
                                TrainingRequestsFragment.trainingRequestsFragment.getTrainingRequestsRecyclerAdapter()
                                        .notifyItemChanged(position);
                            }
                        }
                    }

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true);
                    }
                } else {

                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }

                }

                // Dismissed after both reply branches, so the dialog closes even though the screen
                // updates above may have been skipped.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<TrainingRequestsFragmentRetrofitResponse> call, Throwable t) {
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
     * Sends a review text and a numeric rate for the training. On success it marks either the
     * details screen or the list row at position as rated, using the same negative-position rule
     * as ConfirmRequest.
     */
    public void TeacherRating(Context context, Training trainingItem, String review
            , int rate, int position, OnSuccessfulListener onSuccessfulListener) {
        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();

        if (authorizationToken.isEmpty()) {
            return;
        }

        ConstantsOfApp.ShowProgressDialog(context);

        // The review and rate are passed as given; no range is checked on rate before sending.
        Call<TrainingRequestsFragmentRetrofitResponse> call = ConstantsOfApp.halaProAPI.TeacherRating(authorizationToken
                , ConstantsOfApp.DEFAULT_CURRENCY, trainingItem.getId(), review, rate);

        call.enqueue(new Callback<TrainingRequestsFragmentRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainingRequestsFragmentRetrofitResponse> call,
                                   Response<TrainingRequestsFragmentRetrofitResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body().getItem() != null) {
                        Toast.makeText(context, "" + response.body().getMessage()
                                .concat("\n").concat(response.body().getItem()), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }


                    // The static reference is copied into a local once, so the null check and the
                    // two calls below use the same instance.
                    TrainingRequestsDetailsFragment trainingRequestsDetailsFragment = TrainingRequestsDetailsFragment.trainingRequestsDetailsFragment;

                    if (position < 0) {
                        // From the request details screen, while it still exists
                        if (trainingRequestsDetailsFragment != null) {
                            trainingRequestsDetailsFragment.setRatingTraining(true);
                            trainingRequestsDetailsFragment.DisplayButton();
                        }

                    } else {
                        // From the training requests list
                        if (TrainingRequestsFragment.trainingRequestsFragment != null) {
                            if (position < TrainingRequestsFragment.trainingRequestsFragment.getTrainingRequestsRecyclerAdapter().getItemCount()) {
                                // The row's isRating flag is set and then redrawn, but only when
                                // position is inside the current item count.
                                TrainingRequestsFragment.trainingRequestsFragment.getTrainingRequestsRecyclerAdapter().getTrainingItem(position).setIsRating(true);
                                TrainingRequestsFragment.trainingRequestsFragment.getTrainingRequestsRecyclerAdapter().notifyItemChanged(position);

                            }
                        }
                    }


                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true);
                    }

                    ConstantsOfApp.DismissProgressDialog();
                } else {

                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false);
                    }

                    ConstantsOfApp.DismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<TrainingRequestsFragmentRetrofitResponse> call, Throwable t) {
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
     * Loads the chat of a training and hands the Chat to the listener, or null on an error reply
     * or failure. It never shows the dialog, yet every path dismisses it, so it also closes one
     * left open by GetTrainingRequest.
     */
    public void GetMessages(Context context, int trainingId, OnSuccessfulListener<Chat> onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();

        // The token is read but not checked, so the request is sent with whatever
        // GetAuthorizationToken returned.
        ConstantsOfApp.halaProAPI.GetTrainingChat(authorizationToken
                , ConstantsOfApp.DEFAULT_CURRENCY, trainingId).enqueue(new Callback<ChatRetrofitResponse>() {
            @Override
            public void onResponse(Call<ChatRetrofitResponse> call, Response<ChatRetrofitResponse> response) {

                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body().getChat());
                    }
                } else {

                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false, null);
                    }

                }
                // Dismissed after either reply branch, so a dialog opened by an earlier call in
                // the same screen closes here.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChatRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false, null);
                }

                // Failure also dismisses the dialog, so a dialog left open for this call does not
                // stay on screen after a network error.
                ConstantsOfApp.DismissProgressDialog();

            }
        });


    }

}
