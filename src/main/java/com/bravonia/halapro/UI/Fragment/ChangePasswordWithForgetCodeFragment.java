/*
 * Screen where the user enters a received reset code and a new password twice; clicking confirm
 * checks the fields here and, only if every check passes and the code parses as a non-negative
 * int, hands them to the forget-password presenter. The presenter answers through a boolean
 * listener. On true the activity swaps in the login screen and a toast confirms; on false an error
 * toast is shown. The widget fields are filled only in onCreateView, so the click handler depends
 * on that having run.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Presenter.ForgetPasswordFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.Objects;

public class ChangePasswordWithForgetCodeFragment extends FragmentHalaPro {
    private static final String CHANGE_PASSWORD_WITH_ACTIVE_CODE_FRAGMENT = "changePasswordWithActiveCodeFragment";
    private ForgetPasswordFragmentPresenter forgetPasswordFragmentPresenter;
    private View changePasswordWithActiveCodeView;
    private EditText activateCode;
    private Button confirm;
    private EditText newPassword;
    private EditText confirmNewPassword;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Tag, title and presenter are set in the constructor, so every instance has them before it is
     * shown, including one the platform rebuilds through this no-arg constructor.
     */
    public ChangePasswordWithForgetCodeFragment() {
        setTagHalaProFragment(CHANGE_PASSWORD_WITH_ACTIVE_CODE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.change_password);
        forgetPasswordFragmentPresenter=new ForgetPasswordFragmentPresenter();
    }

    public static ChangePasswordWithForgetCodeFragment newInstance(String param1, String param2) {
        ChangePasswordWithForgetCodeFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static ChangePasswordWithForgetCodeFragment newInstance() {
        return new ChangePasswordWithForgetCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // InitialView must run first, because SetAction attaches the listener to confirm, which
        // stays null until the layout is inflated and its views are looked up.
        InitialView(inflater, container);
        SetParameter();
        SetAction();

        return changePasswordWithActiveCodeView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        changePasswordWithActiveCodeView = inflater.inflate(R.layout.fragment_change_password_with_active_code, container, false);
        confirm = changePasswordWithActiveCodeView.findViewById(R.id.confirm_Button_ChangePasswordWithActiveCodeFragment);
        activateCode = changePasswordWithActiveCodeView.findViewById(R.id.activate_code_EditText_ChangePasswordWithActiveCodeFragment);
        newPassword = changePasswordWithActiveCodeView.findViewById(R.id.new_password_EditText_ChangePasswordWithActiveCodeFragment);
        confirmNewPassword = changePasswordWithActiveCodeView.findViewById(R.id.confirm_new_password_EditText_ChangePasswordWithActiveCodeFragment);
    }

    private void SetParameter() {
    }

    private void SetAction() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantsOfApp.hideKeyboard(getContentActivity());
                // Errors left from an earlier click are cleared first, so only problems in the
                // current input stay marked.
                activateCode.setError(null);
                confirmNewPassword.setError(null);
                newPassword.setError(null);
                // Each check below runs even after an earlier one fails, so all bad fields are
                // flagged at once.
                boolean valid = true;
                if (activateCode.getText().toString().isEmpty()) {
                    activateCode.setError(getString(R.string.the_field_should_not_be_left_empty));
                    valid = false;
                }

                if (newPassword.getText().toString().isEmpty()) {
                    newPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
                    valid = false;

                }

                if (confirmNewPassword.getText().toString().isEmpty()) {
                    confirmNewPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
                    valid = false;
                }

                // This runs even when a field is empty. With new password empty and the
                // confirmation filled, the mismatch message replaces the empty-field message on
                // new password.
                if (!newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
                    newPassword.setError(getString(R.string.password_and_password_confirmation_must_be_match));
                    confirmNewPassword.setError(getString(R.string.password_and_password_confirmation_must_be_match));
                    valid = false;
                }


                if (valid) {
                    // -1 marks a code that did not parse: "12a" or "99999999999" (above
                    // Integer.MAX_VALUE) leave -1. parseInt accepts a sign, so "-5" gives -5,
                    // which also fails the check below, while "007" is sent as 7.
                    int activeCode = -1;
                    try {
                        activeCode = Integer.parseInt(activateCode.getText().toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (activeCode > -1) {

                        // requireNonNull throws if the fragment is detached at click time; the new
                        // password is passed twice, both as typed.
                        forgetPasswordFragmentPresenter.ChangePasswordWithCode(Objects.requireNonNull(getContext()), activeCode, newPassword.getText().toString(), confirmNewPassword.getText().toString(), new OnSuccessfulListener() {
                            @Override
                            public void OnSuccessful(boolean isSuccessful) {
                                // The cast assumes the host activity is a ContentActivity, and
                                // requireNonNull throws if the fragment is detached by the time
                                // the result arrives.
                                if (isSuccessful) {
                                    ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(LoginFragment.newInstance(), true);
                                    Toast.makeText(getContext(), R.string.password_has_been_change, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), "Incorrect code", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // Uses the same message as a code the presenter rejects, so an unparsable
                        // code looks the same to the user as a wrong one.
                        Toast.makeText(getContext(), "Incorrect code", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }
}
