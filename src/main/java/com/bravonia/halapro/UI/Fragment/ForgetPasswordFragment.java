/*
 * Shows a password-reset screen where the user enters an email, which is validated before
 * ForgetPasswordFragmentPresenter is asked to send a reset code. onCreateView inflates the layout,
 * picks an Arabic or English logo, hides the activity toolbar and routes both image buttons to
 * onClick. A successful send opens ChangePasswordWithForgetCodeFragment, and the login image goes
 * back to LoginFragment.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Presenter.ForgetPasswordFragmentPresenter;
import com.bravonia.halapro.Presenter.RegisterFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.Objects;

public class ForgetPasswordFragment extends FragmentHalaPro implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String FORGET_PASSWORD_FRAGMENT = "forgetPasswordFragment";

    /**
     * Static, so shared by all instances, and replaced each time a ForgetPasswordFragment is
     * constructed.
     */
    private static RegisterFragmentPresenter registerFragmentPresenter;
    private View forgetPasswordView;
    private ImageView login, send, logo;
    private EditText email;
    private ForgetPasswordFragmentPresenter forgetPasswordFragmentPresenter;


    public ForgetPasswordFragment() {

        setTagHalaProFragment(FORGET_PASSWORD_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.forget_password);

        // Presenters are created in the constructor, before any view exists.
        forgetPasswordFragmentPresenter = new ForgetPasswordFragmentPresenter();
        registerFragmentPresenter = new RegisterFragmentPresenter();
    }


    /**
     * Builds through the no-argument factory, then attaches both strings as arguments under
     * ARG_PARAM1 and ARG_PARAM2.
     */
    public static ForgetPasswordFragment newInstance(String param1, String param2) {
        ForgetPasswordFragment fragment = ForgetPasswordFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static ForgetPasswordFragment newInstance() {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return forgetPasswordView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        forgetPasswordView = inflater.inflate(R.layout.fragment_forgot_password_new, container, false);
        login = forgetPasswordView.findViewById(R.id.login_ImagView_ForgetPasswordFragment);
        send = forgetPasswordView.findViewById(R.id.send_ImageView_ForgetPasswordFragment);
        email = forgetPasswordView.findViewById(R.id.email_EditText_ForgetPasswordFragment);
        logo = forgetPasswordView.findViewById(R.id.logo_ImageView_ForgotFragment);

    }


    private void SetParameter() {

        // A case-insensitive match on the AR constant selects the Arabic logo; any other language
        // gets the English one.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            logo.setImageResource(R.drawable.uztazk_splash_ar);

        } else {
            logo.setImageResource(R.drawable.uztazk_splash_en);

        }
        // Runs on every onCreateView, so the toolbar is hidden again whenever the view is rebuilt.
        getContentActivity().HideToolbar();

    }



    private void SetAction() {
        login.setOnClickListener(this);
        send.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Compares by identity with the views stored in InitialView.
        if (v == login) {
            ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(LoginFragment.newInstance(), true);
        } else if (v == send) {
            // The keyboard is hidden on every send press, even when validation then fails.
            ConstantsOfApp.hideKeyboard(getActivity());
            // Checks run in order, so only one error shows: an empty field never reaches
            // isEmailValid.
            if (email.getText().toString().isEmpty()) {
                email.setError(getString(R.string.the_field_should_not_be_left_empty));
            } else if (!ConstantsOfApp.isEmailValid(email.getText().toString())) {
                email.setError(getString(R.string.your_email_is_invalid));
            } else {
                // The EditText itself, not its text, is passed to the presenter.
                forgetPasswordFragmentPresenter.SendForgetCode(Objects.requireNonNull(getContext()), email, new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful) {
                        // On failure the screen stays as it is; only success navigates, passing
                        // false as LoadFragment's second argument, where the login link passes
                        // true.
                        if (isSuccessful) {
                            ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(ChangePasswordWithForgetCodeFragment.newInstance(), false);

                        }
                    }
                });
            }
        }
    }

}
