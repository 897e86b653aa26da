/*
 * Handles sign-in and sign-out against the HalaPro API: e-mail and password login, login through a
 * social-media account, and logout of the stored session. Both login paths first fetch the
 * device's Firebase instance-ID token and send their request only once that task completes, so the
 * token travels with the credentials. A successful password login saves the returned Person with
 * its access token through ConstantsOfApp.UpdatePerson. Both login paths record the user's trainer
 * flag in Hawk, and the social login reads that flag to pick its role id. Outcomes reach the
 * caller through OnSuccessfulListener, and each login path dismisses the progress dialog it shows.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.LoginRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SocialMediaLoginResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.ActivateAccountFragment;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragmentPresenter {

    private static final String TAG = "LoginFragmentPresenter";

    public LoginFragmentPresenter() {
    }

    /**
     * The dialog is shown before the Firebase token is fetched and stays up through the API call.
     * Every exit, including a failed token task, dismisses it.
     */
    public void Login(final Context context, final String email, final String password, final OnSuccessfulListener onSuccessfulListener) {

        ConstantsOfApp.ShowProgressDialog(context);

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {

                        // Without an instance-ID token no login request is sent. The failure is
                        // reported like a lost connection and the method returns early.
                        if (! task.isSuccessful()) {
                            Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                            if (onSuccessfulListener != null) {
                                onSuccessfulListener.OnSuccessful(false);
                            }

                            // End ProgressDialog
                            ConstantsOfApp.DismissProgressDialog();

                            return;
                        }

                        // Get new Instance ID token
                        String fcmToken = task.getResult().getToken();

                        Log.e(TAG, "fcmToken: " + fcmToken);
                        Log.e(TAG, "email: " + email);


                        // The role id sent is 2 when ContentActivity.isTrainer is true and 1
                        // otherwise. SocialMediaLogin makes the same 2/1 choice from the stored
                        // Hawk flag instead.
                        ConstantsOfApp.halaProAPI.Login(fcmToken, password, email,
                                ContentActivity.isTrainer ? 2 : 1)
                                .enqueue(new Callback<LoginRetrofitResponse>() {
                                    @Override
                                    public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {


                                        if (response.isSuccessful()) {

                                            // The access token arrives beside the user object in
                                            // the body, so it is copied onto the Person before
                                            // UpdatePerson is called, and the saved user carries
                                            // it.
                                            Person person = response.body().getPerson();

                                            person.setAccessToken(response.body().getAccessToken());

                                            // Stored under "isTrainer" so that SocialMediaLogin
                                            // can pick its role id from it later.
                                            Hawk.put("isTrainer",person.isTrainer());


                                            ConstantsOfApp.UpdatePerson(person);

                                            if (onSuccessfulListener != null) {
                                                onSuccessfulListener.OnSuccessful(true);
                                            }

                                            // End ProgressDialog
                                            ConstantsOfApp.DismissProgressDialog();

                                        } else {

                                            // Call error
                                            JSONObject jsonObject = null;
                                            try {

                                                jsonObject = new JSONObject(response.errorBody().string());


                                                Log.e(TAG, "jsonObject.toString: " + jsonObject.toString());

                                                // An "inactive_account" error still carries the user
                                                // as JSON, so that user is saved with mobile
                                                // verification set to false and the activation
                                                // screen is loaded. getString throws JSONException
                                                // when the "error" key is absent, which skips the
                                                // toasts below and goes straight to the catch.
                                                if (jsonObject.getString("error") != null && jsonObject.getString("error").equalsIgnoreCase("inactive_account")) {

                                                    Person person = new Gson().fromJson(jsonObject.getString("user"), Person.class);
                                                    person.setIsMobileVerified(false);
                                                    ConstantsOfApp.UpdatePerson(person);

                                                    // The cast requires the context to be a
                                                    // ContentActivity, since LoadFragment is called on
                                                    // it.
                                                    ContentActivity activity = (ContentActivity) context;

                                                    activity.LoadFragment(ActivateAccountFragment.newInstance(), true);
                                                }


                                                // Any error body with a "message" key shows this
                                                // fixed English text rather than the server's
                                                // message, and other bodies show the generic problem
                                                // string. An inactive-account reply that has a
                                                // message shows this toast as well as opening the
                                                // activation screen.
                                                if (jsonObject.has("message")) {
                                                    Toast.makeText(context, "Invalid Username / Password", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(context, R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (IOException | JSONException e) {
                                                e.printStackTrace();
                                            } finally {
                                                // The finally block reports false for every non-2xx
                                                // reply and always closes the dialog. That includes
                                                // the inactive-account case that opened the
                                                // activation screen.
                                                if (onSuccessfulListener != null) {
                                                    onSuccessfulListener.OnSuccessful(false);
                                                }

                                                // End ProgressDialog
                                                ConstantsOfApp.DismissProgressDialog();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<LoginRetrofitResponse> call, Throwable throwable) {

                                        Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                                        throwable.printStackTrace();

                                        if (onSuccessfulListener != null) {
                                            onSuccessfulListener.OnSuccessful(false);
                                        }
                                        // End ProgressDialog
                                        ConstantsOfApp.DismissProgressDialog();

                                    }
                                });

                    }
                });
    }

    /**
     * Static and without a dialog, this only posts the stored token. With no token or no context
     * the listener gets false at once and no request is made. No local session data is cleared in
     * this method, so the caller acts on the result.
     */
    public static void Logout(final Context context, final OnSuccessfulListener onSuccessfulListener) {

        String auth_token = ConstantsOfApp.GetAuthorizationToken();

        if (auth_token.isEmpty() || context == null) {
            if (onSuccessfulListener != null) {
                onSuccessfulListener.OnSuccessful(false);
            }
            return;
        }

        ConstantsOfApp.halaProAPI.Logout(auth_token)
                .enqueue(new Callback<LoginRetrofitResponse>() {
                    @Override
                    public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {

                        if (response.isSuccessful()) {

                            if (onSuccessfulListener != null) {
                                onSuccessfulListener.OnSuccessful(true);
                            }

                        } else {

                            // Call error
                            if (onSuccessfulListener != null) {
                                onSuccessfulListener.OnSuccessful(false);
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<LoginRetrofitResponse> call, Throwable throwable) {

                        // Only network failures show a toast. A non-2xx logout reply is reported
                        // silently as false.
                        Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                        throwable.printStackTrace();

                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false);
                        }

                    }
                });
    }

    /**
     * Signs in with a profile already filled from a social-media provider, sending its photo URL,
     * e-mail, social id, names and provider type together with the Firebase token. showdialog only
     * controls showing the dialog, and every callback path still dismisses it.
     */
    public static void SocialMediaLogin(final Context context, boolean showdialog, Person person, final OnSuccessfulListener onSuccessfulListener) {

        if (showdialog) {
            //start ProgressDialog
            ConstantsOfApp.ShowProgressDialog(context);
        }

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {

                            Log.e(TAG, "fcmToken: " + task.getResult().getToken());

                            String getPhotoUrl = person.getPhotoUrl();
                            String getEmail = person.getEmail();
                            String getToken = task.getResult().getToken();
                            // Reads the trainer flag saved by an earlier login, defaulting to
                            // false, so a device with nothing stored sends role id "1".
                            String getRoleId = Hawk.get("isTrainer",false) ? "2" : "1";
                            String getSocialMediaId = person.getSocial_media_id();
                            String getFirstName = person.getFirstName();
                            String getLastName = person.getLastName();
                            String getType = person.getSocial_media_type();



                            // Builds a fresh HalaProAPI from RetrofitClientInstance rather than
                            // using the shared ConstantsOfApp.halaProAPI that Login and Logout
                            // use.
                            HalaProAPI webAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);

                            Call<SocialMediaLoginResponse> call = null;

                            call = webAPI.SocialMediaLogin(ConstantsOfApp.ChooseLanguage(), getPhotoUrl, getEmail, getToken, getRoleId, getSocialMediaId, getFirstName, getLastName, getType);


                            call.enqueue(new Callback<SocialMediaLoginResponse>() {
                                @Override
                                public void onResponse(Call<SocialMediaLoginResponse> call, Response<SocialMediaLoginResponse> response) {

                                    if (response.isSuccessful()) {
                                        if (onSuccessfulListener != null) {
                                            // The listener hears true with the body for any 2xx
                                            // reply, before the body's status is checked, so a
                                            // false status only adds a toast with the body's data
                                            // text. The status check itself runs only when a
                                            // listener is present.
                                            onSuccessfulListener.OnSuccessful(true, response.body());
                                            if (response.body().isStatus()) {
                                                // This local Person only supplies the trainer flag
                                                // for Hawk. It is not passed to UpdatePerson in this
                                                // method.
                                                Person person = response.body().getPerson();
                                                person.setAccessToken(response.body().getAccessToken());

                                                Hawk.put("isTrainer",person.isTrainer());

                                            }else{
                                                Toast.makeText(context,response.body().getData(), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    } else {
                                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

                                        if (onSuccessfulListener != null) {
                                            // Non-2xx replies use the one-argument overload, so no
                                            // body reaches the caller on failure.
                                            onSuccessfulListener.OnSuccessful(false);
                                        }
                                    }

                                    // End ProgressDialog
                                    ConstantsOfApp.DismissProgressDialog();
                                }

                                @Override
                                public void onFailure(Call<SocialMediaLoginResponse> call, Throwable throwable) {

                                    Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                                    throwable.printStackTrace();

                                    Log.e("throwable", "" + throwable);

                                    if (onSuccessfulListener != null) {
                                        onSuccessfulListener.OnSuccessful(false);
                                    }

                                    // End ProgressDialog
                                    ConstantsOfApp.DismissProgressDialog();
                                }
                            });
                        } else {

                            // The error text joins the localized error prefix with the task's
                            // exception message. requireNonNull throws if the failed task carries
                            // no exception.
                            Toast.makeText(context, context.getString(R.string.error).concat(Objects.requireNonNull(task.getException()).getMessage()), Toast.LENGTH_SHORT).show();
                            if (onSuccessfulListener != null) {
                                onSuccessfulListener.OnSuccessful(false);
                            }

                            // End ProgressDialog
                            ConstantsOfApp.DismissProgressDialog();

                        }
                    }
                });

    }

}
