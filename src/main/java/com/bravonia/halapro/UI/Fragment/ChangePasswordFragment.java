/*
 * Collects the old password, the new password and its confirmation, checks them locally, then
 * hands the change to ChangePasswordFragmentPresenter. Checking happens on the confirm tap: each
 * field must be filled, and the new password must match its confirmation. Only then is the
 * presenter called with the three input fields.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Presenter.ChangePasswordFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;

public class ChangePasswordFragment extends FragmentHalaPro {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String CHANGE_PASSWORD_FRAGMENT = "changePasswordFragment";
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmNewPassword;
    private Button confirm;
    private View changePasswordView;

    public ChangePasswordFragment() {
        // Required empty public constructor
        setTagHalaProFragment(CHANGE_PASSWORD_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.change_password);
    }

    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return changePasswordView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        changePasswordView = inflater.inflate(R.layout.fragment_change_password, container, false);
        oldPassword = changePasswordView.findViewById(R.id.old_password_EditText_ChangePasswordFragment);
        newPassword = changePasswordView.findViewById(R.id.new_password_EditText_ChangePasswordFragment);
        confirmNewPassword = changePasswordView.findViewById(R.id.confirm_new_password_EditText_ChangePasswordFragment);
        confirm = changePasswordView.findViewById(R.id.confirm_Button_LoginActivity);
    }

    private void SetParameter() {

    }

    private void SetAction() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantsOfApp.hideKeyboard(getContentActivity());
                // Errors are cleared first so messages from an earlier tap go away; each field is
                // checked on its own, so every empty field is flagged in one tap.
                boolean isAllValid = true;
                oldPassword.setError(null);
                newPassword.setError(null);
                confirmNewPassword.setError(null);
                if (oldPassword.getText().toString().isEmpty()) {
                    oldPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
                    isAllValid = false;
                }
                if (newPassword.getText().toString().isEmpty()) {
                    newPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
                    isAllValid = false;
                }
                if (confirmNewPassword.getText().toString().isEmpty()) {
                    confirmNewPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
                    isAllValid = false;
                }
                if (isAllValid) {
                    // Matching is checked only once all three fields are filled, using exact
                    // String.equals, so case and spaces count: "abc " against "abc" fails and both
                    // fields get the mismatch error.
                    if (!newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
                        String error = getString(R.string.password_and_password_confirmation_must_be_match);
                        newPassword.setError(error);
                        confirmNewPassword.setError(error);
                    } else {
                        ChangePasswordFragmentPresenter changePasswordFragmentPresenter = new ChangePasswordFragmentPresenter();
                        // The presenter receives the EditText views themselves rather than their
                        // text, and a null listener, so nothing in this fragment reacts to the
                        // result; the old password is not checked here beyond being non-empty.
                        changePasswordFragmentPresenter.ChangePassword(getContext(), oldPassword, newPassword, confirmNewPassword, null);
                    }
                }
            }
        });
    }
}
