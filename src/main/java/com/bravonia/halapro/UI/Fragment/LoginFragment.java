/*
 * Signs a user in by email and password, through Facebook, or through LinkedIn. onCreateView finds
 * the views and registers the Facebook callback, then sets up the localized logo and the social
 * and back buttons, then wires the login, register and forgot-password taps. Email login goes
 * through LoginFragmentPresenter.Login and, on success, may fetch the current user before the
 * hosting ContentActivity applies post-login settings and opens its first fragment. Both social
 * paths fill the shared person field from the provider's profile, ask for an email in a dialog
 * when the provider gave none, and hand it to socialMediaLogin. That method posts the profile to
 * the static presenter call and, on success, updates the stored person and opens the social-media
 * fragment.
 */
package com.bravonia.halapro.UI.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.LinkedIn.Data.LinkedInUserDetails;
import com.bravonia.halapro.LinkedIn.LinkedInLoginActivity;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.SocialMediaLoginResponse;
import com.bravonia.halapro.Presenter.ContentActivityPresenter;
import com.bravonia.halapro.Presenter.LoginFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends FragmentHalaPro implements View.OnClickListener {
    /**
     * Argument keys under which newInstance(String, String) stores its two parameters in the
     * fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String EMAIL = "email";

    private static final String LOGIN_FRAGMENT = "loginFragment";
    private View loginView;
    private EditText email;
    private EditText password;
    private ImageView login;
    private TextView doNotHaveAccount, forgetPassword;
    private LoginFragmentPresenter loginFragmentPresenter;
    private ImageView halaPro;
    private ImageView imgBackButton;

    private ImageView imgLinkedinLogin, imgFbLogin;
    CallbackManager callbackManager;
    LoginButton loginButton;
    /**
     * Static, so it outlives any one instance and is readable through isIsFromLogin. It becomes
     * true only when a successful email login had to fetch the current user first, and nothing in
     * this class sets it back to false.
     */
    private static boolean isFromLogin;

    public LoginFragment() {
        this.setTagHalaProFragment(LOGIN_FRAGMENT);
        this.setTitleResourcesIdHalaProFragment(R.string.login);
        // The presenter is created per instance and serves the email login. Social login goes
        // through a static method on the same class instead.
        loginFragmentPresenter = new LoginFragmentPresenter();
    }

    /**
     * Builds the fragment through the no-argument factory, then attaches both strings as arguments
     * under ARG_PARAM1 and ARG_PARAM2.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return loginView;

    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        this.loginView = inflater.inflate(R.layout.fragment_login_new, container, false);
        // onInitView must fill the view fields before SetParameter uses them. onFbLogin registers
        // the Facebook callback here, before any tap can start a Facebook login.
        onInitView();
        onFbLogin();


    }

    public void loginHandle() {

        // Starts a LinkedIn SDK session for the host activity with the scope from buildScope. The
        // outcome is only reported as a toast shown with the Facebook SDK's application context.
        LISessionManager.getInstance(FacebookSdk.getApplicationContext()).init(getContentActivity(), buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Login Success " , Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAuthError(LIAuthError error) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Login Error " + error.toString()
                        , Toast.LENGTH_LONG).show();
            }
        }, true);

    }

    // Build the list of member permissions our LinkedIn session requires
    private Scope buildScope() {
        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS);
    }

    private void SetParameter() {
        // For Arabic, the Arabic logo is shown and the login arrow is turned 180 degrees so it
        // points the other way. Any other language gets the English logo.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            halaPro.setImageResource(R.drawable.uztazk_splash_ar);
            login.setRotation(180f);
        } else
            halaPro.setImageResource(R.drawable.uztazk_splash_en);


        getContentActivity().HideToolbar();
        imgLinkedinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LinkedIn sign-in runs in LinkedInLoginActivity, fed from string resources and a
                // space-separated (%20) scope list. Request code 1002 is what onActivityResult
                // matches to pick up its result.
                Intent newAct = new Intent(getContext(), LinkedInLoginActivity.class);
                newAct.putExtra("CLIENT_ID", getString(R.string.client_id));
                newAct.putExtra("CLIENT_SECRET",
                        getString(R.string.client_secret));
                newAct.putExtra("REDIRECT_URI",
                        getString(R.string.redirect_uri));
                newAct.putExtra("STATE_VALUE",
                        getString(R.string.state_value));
                newAct.putExtra("BOTH_EMAIL_USERDETAILS_SCOPE_VALUE",
                        "r_liteprofile%20r_emailaddress%20w_member_social");
                startActivityForResult(newAct, 1002);
            }
        });
        imgFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook LoginButton's own click starts the SDK login. The web-only behavior
                // on the LoginManager singleton is set only after that click has been issued.
                loginButton.performClick();
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
            }
        });
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the hosting activity's normal back handling.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Registers this fragment's CallbackManager with the LoginManager singleton. A successful
     * login passes its access token to useLoginInformation, while cancel and error are only
     * logged. The callback fires only once onActivityResult forwards results to this same
     * CallbackManager.
     */
    public void onFbLogin() {
        callbackManager = CallbackManager.Factory.create();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        useLoginInformation(accessToken);
                    }

                    @Override
                    public void onCancel() {
                        Log.e("onCancel", "onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("onError", exception.getMessage());
                    }
                });
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Facebook CallbackManager first, whatever its request
        // code, once the SDK is initialized. The LinkedIn check follows, and super always runs
        // last.
        if (FacebookSdk.isInitialized()) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            Log.e("FacebookSdk", "true");
        }
        if (requestCode == 1002) {
            // A successful LinkedIn result carries a LinkedInUserDetails parcelable, which is
            // copied into a new person tagged "linkedin". An empty email opens the email dialog,
            // and any other email goes straight to socialMediaLogin.
            if (resultCode == Activity.RESULT_OK) {
                Log.e("Data2", "true");
                LinkedInUserDetails linkedinUserDetails = data.getParcelableExtra("key_linkedin_detail_data");
                String user_id;
                user_id = linkedinUserDetails.getId();
                Log.e("user_id", "" + user_id);
                person = new Person();
                person.setFirstName(linkedinUserDetails.getFirstName());
                person.setLastName(linkedinUserDetails.getLastName());
                person.setProfileURL(linkedinUserDetails.getImage());
                person.setSocial_media_id(linkedinUserDetails.getId());
                person.setSocial_media_type("linkedin");


                if (linkedinUserDetails.getEmail().equals("")) {
                    showDialog();
                } else {
                    Log.e("loginemail", "true");
                    socialMediaLogin(linkedinUserDetails.getEmail());
                }

            }

        }
        Log.e("Data", "true");

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void SetAction() {
        login.setOnClickListener(this);
        doNotHaveAccount.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the first empty field gets an error. For example, with both fields blank only the
        // email field is marked and no login request is sent.
        if (v == login) {
            try {
                ConstantsOfApp.hideKeyboard(getContentActivity());
                if ((email.getText().toString()).isEmpty()) {
                    email.setError(getString(R.string.the_field_should_not_be_left_empty));
                } else if ((password.getText().toString()).isEmpty()) {
                    password.setError(getString(R.string.the_field_should_not_be_left_empty));
                } else {

                    loginFragmentPresenter.Login(getContext(), email.getText().toString()
                            , password.getText().toString(), new OnSuccessfulListener() {
                                @Override
                                public void OnSuccessful(boolean isSuccess) {

                                    if (isSuccess) {
                                        // If no person is cached after login, the current user is
                                        // fetched first. On success the app sets typeFragment to
                                        // -1, marks isFromLogin, applies post-login settings and
                                        // then opens the first fragment; on failure it shows a
                                        // toast.
                                        if (ConstantsOfApp.GetPerson() == null)
                                            new ContentActivityPresenter().GetCurrentUser(getContext(), new OnSuccessfulListener() {
                                                @Override
                                                public void OnSuccessful(boolean isSuccess) {
                                                    ContentActivity.typeFragment = -1;
                                                    if (isSuccess) {
                                                        isFromLogin = true;
                                                        getContentActivity().SettingsAfterLogin();

                                                        getContentActivity().StartFirstFragment();

                                                    } else
                                                        Toast.makeText(getContext(), R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        else {


                                            // With a person already cached, the first fragment
                                            // opens before the post-login settings are applied,
                                            // and ActivateAccountFragment.isRegister is cleared.
                                            ContentActivity.typeFragment = -1;
                                            getContentActivity().StartFirstFragment();
                                            getContentActivity().SettingsAfterLogin();

                                            ActivateAccountFragment.isRegister = false;
                                        }
                                    }

                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == doNotHaveAccount) {
            ((ContentActivity) requireContext()).LoadFragment(RegisterFragment.newInstance(), false);
        } else if (v == forgetPassword) {
            ((ContentActivity) requireContext()).LoadFragment(ForgetPasswordFragment.newInstance(), false);
        }
    }


    private void onInitView() {
        this.email = loginView.findViewById(R.id.email_EditText_LoginFragment);
        this.password = loginView.findViewById(R.id.password_EditText_LoginFragment);
        this.login = loginView.findViewById(R.id.ImageNavigationArrow);
        this.forgetPassword = loginView.findViewById(R.id.forget_password_TextView_LoginFragment);
        this.doNotHaveAccount = loginView.findViewById(R.id.do_not_have_account_TextView_LoginFragment);
        this.halaPro = loginView.findViewById(R.id.logo_ImageView_AccountTypeActivity);
        this.imgLinkedinLogin = loginView.findViewById(R.id.imgLinkedinLogin);
        this.loginButton = loginView.findViewById(R.id.login_button);
        this.imgFbLogin = loginView.findViewById(R.id.imgFbLogin);
        this.imgBackButton = loginView.findViewById(R.id.imgBackButton);


    }

    public static boolean isIsFromLogin() {
        return isFromLogin;
    }

    /**
     * Profile being assembled for social login. The Facebook graph callback or the LinkedIn result
     * creates it, and socialMediaLogin reads it; it stays null until one of those has run.
     */
    Person person;

    /**
     * Asks the Graph API asynchronously for the signed-in user's id, names, email and a
     * 200-pixel-wide picture, then builds person from the reply.
     */
    private void useLoginInformation(AccessToken accessToken) {

        /**
         Creating the GraphRequest to fetch user details
         1st Param - AccessToken
         2nd Param - Callback (which will be invoked once the request is successful)
         **/
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            //OnCompleted is invoked once the GraphRequest is successful
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {


                try {

                    Log.e("Response", new Gson().toJson(object));
                    // id, name, first_name and last_name are required. If any is missing, the
                    // JSONException skips everything below and the login simply stops.
                    String id = object.getString("id");
                    String name = object.getString("name");
                    String firstNames = object.getString("first_name");
                    String lastName = object.getString("last_name");
                    String email = "";
                    String imageUrl = "";

                    // Email and picture are optional and both default to empty. Email is read
                    // first, so a reply without "email" throws before the picture URL is read,
                    // leaving both empty and leading to the email dialog.
                    try {
                        email = object.getString("email");
                        imageUrl = object.getJSONObject("picture").getJSONObject("data").getString("url");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("id", id + "");
                    Log.e("image", "https://graph.facebook.com/" + id + "/picture?type=large");


                    person = new Person();
                    person.setFirstName(firstNames);
                    person.setLastName(lastName);
                    person.setProfileURL(imageUrl);
                    person.setSocial_media_id(id);
                    person.setSocial_media_type("facebook");



                    // An empty email makes the user type one in the dialog; otherwise the social
                    // login proceeds at once.
                    if (email.isEmpty()) {
                        showDialog();
                    } else if (email.equals("")) {
                        showDialog();
                    } else
                        socialMediaLogin(email);


                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }

        });

        // We set parameters to the GraphRequest using a Bundle.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture.width(200),first_name,last_name");
        request.setParameters(parameters);
        // Initiate the GraphRequest
        request.executeAsync();

    }

    /**
     * Modal, untitled dialog that the user cannot cancel by tapping outside or pressing back.
     * Confirming with a non-empty entry passes it to socialMediaLogin.
     */
    public void showDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_email);

        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        final EditText edtEmail = dialog.findViewById(R.id.edtEmail);


        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!edtEmail.getText().toString().equals("")) {
                    socialMediaLogin(edtEmail.getText().toString());

                } else {
                    edtEmail.setError(getString(R.string.the_field_should_not_be_left_empty));
                }
                // The dialog closes on every confirm tap, whether or not an email was entered.
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public void socialMediaLogin(String email) {
        // Requires person to have been built by one of the social paths first. The email is
        // written onto it just before it is sent.
        person.setEmail(email);
        LoginFragmentPresenter.SocialMediaLogin(getContext(), true, person, new OnSuccessfulListener<SocialMediaLoginResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccess, SocialMediaLoginResponse socialMediaLoginResponse) {
                Log.e("SocialMediaLogin1", "SocialMediaLogin1");
                // Only a successful call with a non-null response updates the stored person, opens
                // the social-media fragment with that response and applies post-login settings.
                // Any other outcome is just logged.
                if (isSuccess&&socialMediaLoginResponse!=null)   {
                    Log.e("SocialMediaLogin1", "SocialMediaLogin1");
                    ConstantsOfApp.UpdatePerson(socialMediaLoginResponse.getPerson());
                    getContentActivity().StartSocialMediaFragment(socialMediaLoginResponse);
                    getContentActivity().SettingsAfterLogin();
                }
            }
        });

    }


}
