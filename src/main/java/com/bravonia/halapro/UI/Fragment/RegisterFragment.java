/*
 * Registers a trainer or a trainee account. The form loads dialing codes into a spinner through
 * RegisterFragmentPresenter, tracks the selected code, and on submit checks for empty fields,
 * validates the phone number against a regular expression, and for trainees requires that the
 * terms be accepted. It then checks that the passwords match and builds a Person. Only when every
 * check passes does it call AddPerson, and on success it loads ActivateAccountFragment. The static
 * isTrainer flag of ContentActivity decides the title, whether the terms row is shown and the
 * person type.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.RegisterFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.CountriesCodeAdapter;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.TermsAndConditionsFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends FragmentHalaPro {

    private static final String REGISTER_FRAGMENT = "registerFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so each new RegisterFragment replaces the presenter that all instances share.
     */
    private static RegisterFragmentPresenter registerFragmentPresenter;
    private View registerView;
    private ImageView register;
    /**
     * Static reference to the most recent instance whose view was set up; SetParameter assigns it.
     */
    public static RegisterFragment registerFragment;
    private EditText firstName, lastName, email, password, confirmPassword, mobileNumber;
    private Spinner codeSpinner;
    private CountriesCodeAdapter countriesCodeAdapter;
    private TextView login, iAcceptConditionsText;
    private CheckBox iAcceptConditions;
    private ImageView logo;
    private ImageView imgBackButton;
    private LinearLayout iAcceptConditionsLayout;
    Matcher m;
    /**
     * Dialing code that is added in front of the mobile number for validation only; it stays "+1"
     * until the spinner selects a country, and it returns to "+1" when nothing is selected.
     */
    private String code = "+1";


    /**
     * ContentActivity.isTrainer is read when the fragment is constructed, so changing the flag
     * later does not change the title.
     */
    public RegisterFragment() {
        setTagHalaProFragment(REGISTER_FRAGMENT);
        if (ContentActivity.isTrainer)
            setTitleResourcesIdHalaProFragment(R.string.trainer_registration);
        else setTitleResourcesIdHalaProFragment(R.string.trainee_registration);
        registerFragmentPresenter = new RegisterFragmentPresenter();
    }

    /**
     * Accepts an optional plus sign with 1 to 3 country digits, then groups of 3, 3 and 4 digits
     * with optional separators, and an optional "x" extension. For example, "+1" + "5551234567"
     * matches as 1/555/123/4567, while "+1" + "12345" has too few digits and fails.
     */
    String pattern = "^\\s*(?:\\+?(\\d{1,3}))?[-. (]*(\\d{3})[-. )]*(\\d{3})[-. ]*(\\d{4})(?: *x(\\d+))?\\s*$";

    public static RegisterFragment newInstance(String param1, String param2) {
        RegisterFragment fragment = RegisterFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return registerView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        registerView = inflater.inflate(R.layout.fragment_registration_new, container, false);
        codeSpinner = registerView.findViewById(R.id.code_Spinner_RegisterNewAccountFragment);
        register = registerView.findViewById(R.id.register_ImageView_RegisterFragment);
        firstName = registerView.findViewById(R.id.first_name_EditText_RegisterFragment);
        lastName = registerView.findViewById(R.id.last_name_EditText_RegisterFragment);
        email = registerView.findViewById(R.id.email_EditText_RegisterFragment);
        password = registerView.findViewById(R.id.password_EditText_RegisterFragment);
        confirmPassword = registerView.findViewById(R.id.confirm_password_EditText_RegisterFragment);
        mobileNumber = registerView.findViewById(R.id.mobile_number_EditText_RegisterNewAccountFragment);
        iAcceptConditions = registerView.findViewById(R.id.i_accept_conditions_CheckBox_RegisterNewAccountFragment);
        iAcceptConditionsText = registerView.findViewById(R.id.i_accept_conditions_TextView_RegisterNewAccountFragment);
        iAcceptConditionsLayout = registerView.findViewById(R.id.i_accept_conditions_LinearLayout_RegisterNewAccountFragment);
        logo = registerView.findViewById(R.id.logo_ImageView_FragmentRegistration);
        login = registerView.findViewById(R.id.do_not_have_account_TextView_LoginFragment);
        imgBackButton = registerView.findViewById(R.id.imgBackButton);
        // The adapter starts with an empty list; GetCountriesCodeList in SetParameter is given
        // this adapter to fill.
        countriesCodeAdapter = new CountriesCodeAdapter(Objects.requireNonNull(getContext()), 0, new ArrayList<>());
    }

    //Make Settings when fragment visible
    private void SetParameter() {

        /**
         * get code that user selected *
         */
        codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // If the item lookup or getCode throws, the exception is only printed and code
                    // keeps its previous value.
                    code = Objects.requireNonNull(countriesCodeAdapter.getItem(position)).getCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                code = "+1";
            }
        });
        // Assigned on every view creation, so the static field always points at the latest visible
        // instance.
        registerFragment = this;
        getContentActivity().HideToolbar();
        // Only trainees see the terms row, which matches the submit check that enforces acceptance
        // only when isTrainer is false.
        if (!ContentActivity.isTrainer) iAcceptConditionsLayout.setVisibility(View.VISIBLE);
        else iAcceptConditionsLayout.setVisibility(View.GONE);

        // For Arabic the register image is turned 180 degrees and the Arabic logo is used; other
        // languages keep the default orientation.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            logo.setImageResource(R.drawable.uztazk_splash_ar);
            register.setRotation(180);
        } else
            logo.setImageResource(R.drawable.uztazk_splash_en);

        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        codeSpinner.setAdapter(countriesCodeAdapter);
        ((ContentActivity) Objects.requireNonNull(getContext())).setVisibilityItemMenu(true);

        // Loading the codes into the adapter is what lets submit pass the empty-adapter guard and
        // lets the spinner return a Country.
        registerFragmentPresenter.GetCountriesCodeList(Objects.requireNonNull(getContext()), countriesCodeAdapter, null);
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Back uses the activity's back handling rather than loading a specific screen.
              getActivity().onBackPressed();
            }
        });
    }

    //Set Action when event trigger
    private void SetAction() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContentActivity().LoadFragment(LoginFragment.newInstance(), false);
            }
        });
        iAcceptConditionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContentActivity().LoadFragment(TermsAndConditionsFragment.newInstance(false), false);
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantsOfApp.hideKeyboard(getContentActivity());
                // With no countries loaded, the spinner has no selected item to build the person's
                // nationality from, so submit stops with a toast.
                if (countriesCodeAdapter.getCount() == 0) {
                    Toast.makeText(getContext(), R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                    return;
                }
                // isEmptyValid gathers the empty and phone-format checks, and isFormatValid
                // gathers the password match; both must be true to submit.
                boolean isEmptyValid = true, isFormatValid;
                String emptyError = getString(R.string.the_field_should_not_be_left_empty);


                // The checks are separate ifs with no early return, so every empty field is marked
                // in a single tap.
                if (firstName.getText().toString().isEmpty()) {
                    firstName.setError(emptyError);
                    isEmptyValid = false;
                }

                if (lastName.getText().toString().isEmpty()) {
                    lastName.setError(emptyError);
                    isEmptyValid = false;
                }

                if (email.getText().toString().isEmpty()) {
                    email.setError(emptyError);
                    isEmptyValid = false;
                }

                if (password.getText().toString().isEmpty()) {
                    password.setError(emptyError);
                    isEmptyValid = false;
                }

                if (confirmPassword.getText().toString().isEmpty()) {
                    confirmPassword.setError(emptyError);
                    isEmptyValid = false;
                }

                if (mobileNumber.getText().toString().isEmpty()) {
                    mobileNumber.setError(emptyError);
                    isEmptyValid = false;
                } else {
                    // The selected dialing code is prefixed here only to test the format; an empty
                    // field skips the pattern check entirely.
                    String phone = code + mobileNumber.getText().toString();
                    Log.e("Mobile : ", phone);
                    Pattern r = Pattern.compile(pattern);
                    m = r.matcher(phone);
                    if (!m.find()) {
                        mobileNumber.setError("Enter a valid number");
                        isEmptyValid = false;
                    }
                }


                // For a trainee with the box unchecked this returns right away, so any field
                // errors already set stay visible and nothing else runs.
                if (!iAcceptConditions.isChecked() && !ContentActivity.isTrainer) {
                    Toast.makeText(getContext(), R.string.please_read_and_accept_the_terms_and_conditions, Toast.LENGTH_SHORT).show();
                    return;
                }

                isFormatValid = true;

                // The match is compared only when both fields are filled, because an empty one
                // already has the empty-field error.
                if (!password.getText().toString().isEmpty() && !confirmPassword.getText().toString().isEmpty())
                    if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                        String matchPassword = getString(R.string.password_and_password_confirmation_must_be_match);
                        password.setError(matchPassword);
                        confirmPassword.setError(matchPassword);
                        isFormatValid = false;
                    }

                // The person is built even when validation failed, but it is only sent inside the
                // check below.
                Person person = new Person();
                person.setFirstName(firstName.getText().toString());
                person.setLastName(lastName.getText().toString());
                person.setEmail(email.getText().toString());
                // The stored mobile is the raw field text without the dialing code; the country is
                // carried separately as nationality.
                person.setMobile(mobileNumber.getText().toString());
                person.setType(ContentActivity.isTrainer);
                // The cast requires the spinner's items to be Country objects, and the guard above
                // ensures at least one item exists.
                person.setNationality(((Country) codeSpinner.getSelectedItem()));
                person.setNationalityId(person.getNationality().getId());
                if (isEmptyValid && isFormatValid) {

                    // Passing null to setError removes each field's error indicator before the
                    // request is sent.
                    SetErrorToEditText(null, null, null, null, null, null);
                    // The fragment itself is passed along with the listener; success is reported
                    // through OnSuccessful, and a false result leaves the form as it is.
                    registerFragmentPresenter.AddPerson(getContext(), person, password.getText().toString(),
                            confirmPassword.getText().toString(),
                            RegisterFragment.this,
                            new OnSuccessfulListener() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful) {
                                    if (isSuccessful) {
                                        // The static flag is set before the activation screen is
                                        // created, so that screen sees it was reached from
                                        // registration.
                                        ActivateAccountFragment.isRegister = true;
                                        getContentActivity().LoadFragment(ActivateAccountFragment.newInstance(), true);
                                    }
                                }
                            });
                }
            }
        });
    }


    /**
     * Public so code holding this fragment can set or clear every field's error in one call; a
     * null argument clears that field's error.
     */
    public void SetErrorToEditText(String stringFirstName, String stringLastName,
                                   String stringEmail, String stringPassword,
                                   String stringConfirmPassword, String stringMobileNumber) {
        firstName.setError(stringFirstName);
        lastName.setError(stringLastName);
        email.setError(stringEmail);
        password.setError(stringPassword);
        confirmPassword.setError(stringConfirmPassword);
        mobileNumber.setError(stringMobileNumber);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Relies on the menu containing action_notifications; findItem returns null otherwise.
        menu.findItem(R.id.action_notifications).setVisible(false);
    }

    //Override onPause method to hide menu items when you leave this fragment
    @Override
    public void onPause() {
        // Leaving this screen turns the activity's menu items back off (SetParameter had turned
        // them on) and keeps the toolbar hidden.
        super.onPause();
        ((ContentActivity) getContext()).setVisibilityItemMenu(false);
        ((ContentActivity) getContext()).HideToolbar();
    }

    //getter and setter
    public CountriesCodeAdapter getCountriesCodeAdapter() {
        // Gives code outside this fragment access to the dialing-code adapter that the spinner
        // uses.
        return countriesCodeAdapter;
    }

}
