/*
 * Lets a user change their password: it reads the current, new and confirmation fields and checks
 * them locally with validate. Only when validate passes does it hand the three EditTexts to
 * ChangePasswordFragmentPresenter. The back image does not pop this fragment; it restarts
 * ContentActivity with an extra that names the settings screen and finishes the current activity.
 */
package com.bravonia.halapro.UI.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Presenter.ChangePasswordFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;

public class ModifyPasswordFragment extends FragmentHalaPro implements View.OnClickListener {

    private static final String MODIFY_PASSWORD_FRAGMENT = "modifyPasswordFragment";
    private EditText oldPassword;
    private EditText newPassword;
    private Button ButtonChangePassword;
    private EditText confirmNewPassword;
    private View modifypasswordView;
    private ImageView imgBackButton;


    //Create new Constructor With setTag to HalaProFragment and setTitleResourcesIdHalaPro To HalaProFragment
    public ModifyPasswordFragment() {
        setTagHalaProFragment(MODIFY_PASSWORD_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.settings);
    }

    public static ModifyPasswordFragment newInstance() {
        return new ModifyPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater, container);
        SetParameters();
        return modifypasswordView;
    }


    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        modifypasswordView = inflater.inflate(R.layout.activity_modify_password, container, false);
        oldPassword = modifypasswordView.findViewById(R.id.edtCurrentPassword);
        newPassword = modifypasswordView.findViewById(R.id.edtNewPassword);
        confirmNewPassword = modifypasswordView.findViewById(R.id.edtConfirmPassword);
        ButtonChangePassword = modifypasswordView.findViewById(R.id.BtnChangePassword);
        imgBackButton = modifypasswordView.findViewById(R.id.imgBackButton);

    }

    //Make Settings when fragment visible
    public void SetParameters() {

        // Arabic leaves the back image unrotated, and every other language turns it 180 degrees,
        // so one drawable serves both reading directions.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            imgBackButton.setRotation(0);
        } else {
            imgBackButton.setRotation(180);
        }
        getContentActivity().HideToolbar();
        // The fragment itself is the click listener for both views, and onClick tells them apart
        // by comparing the view references.
        ButtonChangePassword.setOnClickListener(this);
        imgBackButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == ButtonChangePassword) {
            // Nothing is sent to the presenter unless every local check in validate passes; the
            // last argument is passed as null.
            if (validate()) new ChangePasswordFragmentPresenter().ChangePassword(getContext(), oldPassword, newPassword, confirmNewPassword, null);
        }

        if (v == imgBackButton) {
            // Goes back by launching a new ContentActivity with "SettingsFragmentNew" as the
            // fragment_name extra, rather than popping the back stack.
            Intent i = new Intent(getContext(), ContentActivity.class);
            i.putExtra("fragment_name", "SettingsFragmentNew");
            startActivity(i);
            getContentActivity().finish();
            // Passing 0 for both animations makes the activity swap appear instant instead of
            // animated.
            getContentActivity().overridePendingTransition(0, 0);
        }
    }


    /**
     * The checks run in order and stop at the first failure, so only one field shows an error at a
     * time: current password empty, new password empty, new password shorter than 6, confirmation
     * empty, then a mismatch between new password and confirmation.
     */
    public Boolean validate() {
        boolean returnValid = false;
        if (!oldPassword.getText().toString().isEmpty() || !oldPassword.getText().toString().equals("")) {
            returnValid = true;
        } else {
            oldPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        }
        if (!newPassword.getText().toString().isEmpty() || !newPassword.getText().toString().equals("")) {
            returnValid = true;
        } else {
            newPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        }
        // Length counts characters, so "abc12" (5) fails here and "abc123" (6) passes on to the
        // next check.
        if (newPassword.getText().toString().length() < 6) {
            newPassword.setError(getString(R.string.the_password_must_be_at_least_6_characters));
            return false;
        }
        if (!confirmNewPassword.getText().toString().isEmpty() || !confirmNewPassword.getText().toString().equals("")) {
            returnValid = true;
        } else {
            confirmNewPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        }
        // A mismatch puts the same message on both the new password and the confirmation field,
        // because either one may be the wrong entry.
        if (!newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
            String matchPassword = getString(R.string.password_and_password_confirmation_must_be_match);
            newPassword.setError(matchPassword);
            confirmNewPassword.setError(matchPassword);
            return false;
        }
        // Reaching this line means every check passed, and the first check already set returnValid
        // to true, so the result here is true.
        return returnValid;
    }
}
