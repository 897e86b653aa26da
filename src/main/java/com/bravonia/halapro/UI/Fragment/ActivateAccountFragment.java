/*
 * Handles the account activation step: the user enters a numeric code that is sent to the server,
 * and can ask for the code to be sent again. A code goes out for the stored person's id when the
 * view is created, unless the static isRegister flag was set before that. A successful activation
 * restores the saved role and opens LoginFragment. The toolbar is shown while this screen is
 * active and hidden again on pause.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Presenter.ActivateAccountFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.orhanobut.hawk.Hawk;

import java.util.Objects;

public class ActivateAccountFragment extends FragmentHalaPro {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it is shared by all instances; when true at view creation the automatic send is
     * skipped, and onPause sets it back to false, so it only affects the next creation.
     */
    public static boolean isRegister;

    private static final String ACTIVATE_ACCOUNT_FRAGMENT = "activateAccountFragment";
    private View activateAccountView;
    private Button confirmRegistration;
    private Button resendActivationCode;
    private EditText activateCode;

    private ActivateAccountFragmentPresenter activateAccountFragmentPresenter;

    public ActivateAccountFragment() {
        // Required empty public constructor
        setTagHalaProFragment(ACTIVATE_ACCOUNT_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.activate_account);
        // One presenter per fragment, used by the automatic send and by both buttons.
        activateAccountFragmentPresenter = new ActivateAccountFragmentPresenter();
    }

    public static ActivateAccountFragment newInstance(String param1, String param2) {
        ActivateAccountFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static ActivateAccountFragment newInstance() {
        ActivateAccountFragment fragment = new ActivateAccountFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return activateAccountView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        activateAccountView = inflater.inflate(R.layout.fragment_activate_account, container, false);
        confirmRegistration = activateAccountView.findViewById(R.id.confirm_registration_Button_ActivateAccountFragment);
        resendActivationCode = activateAccountView.findViewById(R.id.resend_activation_code_Button_ActivateAccountFragment);
        activateCode = activateAccountView.findViewById(R.id.activate_code_EditText_ActivateAccountFragment);
    }

    private void SetParameter() {
        ((ContentActivity) getContext()).ShowToolbar();
        if (!isRegister)
            activateAccountFragmentPresenter.SendActivateCode(Objects.requireNonNull(getContext()), ConstantsOfApp.GetPerson().getId(), null);
        // Needed so that onPrepareOptionsMenu is called for this fragment and can hide the two
        // menu items.
        setHasOptionsMenu(true);
    }

    private void SetAction() {
        confirmRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantsOfApp.hideKeyboard(getContentActivity());
                // Only an empty field is caught here; a field of spaces passes this test, trims to
                // "", fails to parse and ends with the error toast.
                if (activateCode.getText().toString().isEmpty()) {
                    activateCode.setError(getString(R.string.the_field_should_not_be_left_empty));
                } else {
                    activateCode.setError(null);
                    int verifyCode;
                    // Any parse failure becomes -1. For example, "12a4" or "99999999999" (too
                    // large for an int) both give -1, and "-5" parses but fails the > -1 test, so
                    // each shows the error toast; "0" is accepted.
                    try {
                        verifyCode = Integer.parseInt(activateCode.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        verifyCode = -1;
                    }
                    if (verifyCode > -1)
                        activateAccountFragmentPresenter.SetActivateCode(Objects.requireNonNull(getContext()), verifyCode, new OnSuccessfulListener() {
                            @Override
                            public void OnSuccessful(boolean flag) {
                                if (flag) {
                                    // Restores the role saved by AccountTypeFragment, or false if
                                    // the key was never written.
                                    ContentActivity.isTrainer = Hawk.get("isTrainer", false);
                                    ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(LoginFragment.newInstance(), true);
                                }
                            }
                        });
                    else
                        Toast.makeText(getContext(), R.string.error_in_activate_code, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Resend uses the same presenter call as the automatic send, but shows a toast only when
        // the listener reports success.
        resendActivationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateAccountFragmentPresenter.SendActivateCode(Objects.requireNonNull(getContext()), ConstantsOfApp.GetPerson().getId(), new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean flag) {
                        if (flag)
                            Toast.makeText(getContext(), R.string.activation_code_sent_successfully, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }



    @Override
    public void onPause() {
        super.onPause();
        // Clears isRegister so the next creation sends a code automatically, then hides the
        // toolbar and the menu item this screen showed.
        isRegister = false;
        ((ContentActivity) Objects.requireNonNull(getContext())).HideToolbar();
        ((ContentActivity) Objects.requireNonNull(getContext())).setVisibilityItemMenu(false);
    }

    @Override
    public void onDestroy() {
        // Removes the stored person when the fragment is destroyed; both send calls above read its
        // id, so they only run while this fragment is alive.
        ConstantsOfApp.RemovePerson();
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the notifications and message actions while this screen is shown.
        MenuItem notifications = menu.findItem(R.id.action_notifications);
        notifications.setVisible(false);
        MenuItem message = menu.findItem(R.id.action_message);
        message.setVisible(false);
    }

}
