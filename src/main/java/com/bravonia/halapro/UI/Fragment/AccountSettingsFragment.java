/*
 * Account settings screen that shows the stored person's email and mobile, loads a country-code
 * list into a spinner, and on Save checks the form, writes the changes into the stored person and
 * sends the password fields through UpdateProfileFragmentPresenter. A static field points at the
 * latest instance between building and destroying its view, and the country list arrives through a
 * success callback, after which the person's nationality is selected.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.RegisterFragmentPresenter;
import com.bravonia.halapro.Presenter.UpdateProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.CountriesCodeAdapter;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;
import java.util.Objects;

public class AccountSettingsFragment extends FragmentHalaPro implements View.OnClickListener{
    
    private static final String ACCOUNT_SETTINGS_FRAGMENT = "accountSettingsFragment";
    private static final String ARG_IS_UPDATED = "isUpdated";
    /**
     * Set each time a view is built. It points at the latest instance and is cleared when that
     * instance's view is destroyed.
     */
    public static AccountSettingsFragment accountSettingsFragment;
    private View accountSettingsView;
    private EditText oldPassword, newPassword, confirmNewPassword;
    private EditText email, mobileNumber;
    public Spinner codeSpinner;
    private Button save;
    /**
     * Starts empty and is filled by the countries request in SetParameter; Save refuses to go on
     * while it is still empty.
     */
    private CountriesCodeAdapter countriesCodeAdapter;
    
    public AccountSettingsFragment() {
        // Required empty public constructor
        setTagHalaProFragment(ACCOUNT_SETTINGS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.account_settings);
    }
    
    public static AccountSettingsFragment newInstance(boolean isUpdated) {
        AccountSettingsFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_UPDATED, isUpdated);
        fragment.setArguments(args);
        return fragment;
    }
    
    public static AccountSettingsFragment newInstance() {
        return new AccountSettingsFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return accountSettingsView;
    }
    
    @Override
    public void onDestroyView() {
        // Cleared only if it still points here, so destroying an older instance's view does not
        // wipe the reference to a newer one.
        if (accountSettingsFragment == this) accountSettingsFragment = null;
        super.onDestroyView();
    }
    
    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        accountSettingsView = inflater.inflate(R.layout.fragment_account_settings, container, false);
        oldPassword = accountSettingsView.findViewById(R.id.old_password_EditText_AccountSettingsFragment);
        newPassword = accountSettingsView.findViewById(R.id.new_password_EditText_AccountSettingsFragment);
        confirmNewPassword = accountSettingsView.findViewById(R.id.confirm_new_password_EditText_AccountSettingsFragment);
        email = accountSettingsView.findViewById(R.id.email_EditText_AccountSettingsFragment);
        mobileNumber = accountSettingsView.findViewById(R.id.mobile_number_EditText_AccountSettingsFragment);
        codeSpinner = accountSettingsView.findViewById(R.id.code_Spinner_AccountSettingsFragment);
        save = accountSettingsView.findViewById(R.id.save_Button_AccountSettingsFragment);
        countriesCodeAdapter = new CountriesCodeAdapter(Objects.requireNonNull(getContext()), 2, new ArrayList<>());
    }
    
    private void SetParameter() {
        // Published before the country request starts, so the reference is already set while the
        // list is loading.
        accountSettingsFragment = this;
        codeSpinner.setAdapter(countriesCodeAdapter);
        // Fields stay blank when no person is stored.
        if (ConstantsOfApp.GetPerson() != null) {
            email.setText(ConstantsOfApp.GetPerson().getEmail());
            mobileNumber.setText(ConstantsOfApp.GetPerson().getMobile());
        }
        new RegisterFragmentPresenter().GetCountriesCodeList(Objects.requireNonNull(getContext()), countriesCodeAdapter, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                // Runs once the country list has loaded; a Country holding only the person's
                // nationality id is looked up in the adapter, and -1 leaves the spinner on its
                // current selection.
                if (isSuccessful && ConstantsOfApp.GetPerson() != null)  {
                    Country country = new Country();
                    country.setId(ConstantsOfApp.GetPerson().getNationalityId());
                    int pos = countriesCodeAdapter.indexOf(country);
                    if (pos > -1) codeSpinner.setSelection(pos);
                }
            }
        });
    }
    
    private void SetAction() {
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == save) {
            Person person = ConstantsOfApp.GetPerson();
            // The keyboard is hidden before any check, so it also closes when the form is
            // rejected.
            ConstantsOfApp.hideKeyboard(getContentActivity());
            // An empty adapter means the country list has not been filled, and nothing is changed.
            if (countriesCodeAdapter.getCount() == 0) {
                Toast.makeText(getContext(), R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                return;
            }
            // Password checks run only when a new password is typed; with it empty, Save goes on
            // to the email, mobile and country updates alone.
            if (!newPassword.getText().toString().isEmpty()) {
                // Earlier error marks are cleared first so only the current problems show.
                newPassword.setError(null);
                confirmNewPassword.setError(null);
                boolean valid = true;
                if (newPassword.getText().toString().isEmpty()) {
                    newPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
                    valid = false;
                }
                if (confirmNewPassword.getText().toString().isEmpty()) {
                    confirmNewPassword.setError(getString(R.string.the_field_should_not_be_left_empty));
                    valid = false;
                }
                if (!valid) return;
                // Matching is exact and case-sensitive, and both fields are marked on a mismatch.
                if (!newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
                    newPassword.setError(getString(R.string.password_and_password_confirmation_must_be_match));
                    confirmNewPassword.setError(getString(R.string.password_and_password_confirmation_must_be_match));
                    return;
                }
                // Checked after matching: typing abc12 in both fields passes the match and is then
                // rejected here for having 5 characters.
                if (newPassword.getText().toString().length() < 6) {
                    newPassword.setError(getString(R.string.the_password_must_be_at_least_6_characters));
                    return;
                }
            }
            // Blank email or mobile fields keep the stored values rather than clearing them.
            if (!email.getText().toString().isEmpty()) {
                person.setEmail(email.getText().toString());
            }
            if (!mobileNumber.getText().toString().isEmpty()) {
                person.setMobile(mobileNumber.getText().toString());
            }
            Country country = (Country) codeSpinner.getSelectedItem();
            // No selection, or a country with an id below 1, stops Save before the person is
            // stored.
            if (country == null || country.getId() < 1) {
                Toast.makeText(getContext(), R.string.must_be_select_country, Toast.LENGTH_SHORT).show();
                return;
            }
            person.setNationalityId(country.getId());
            Log.e("onClick", "(ConstantsOfApp.GetPerson() == null): " + (ConstantsOfApp.GetPerson() == null));
            // The person is stored before the request is sent, and the callback below does nothing
            // when the request fails, so this store is not undone on failure.
            ConstantsOfApp.UpdatePerson(person);
            Log.e("UpdatePersonalData", "UpdatePersonalData");
            // The presenter gets the three password EditTexts themselves rather than their text.
            new UpdateProfileFragmentPresenter().AccountSettings(getContext(), oldPassword, newPassword, confirmNewPassword, new OnSuccessfulListener() {
                @Override
                public void OnSuccessful(boolean isSuccessful) {
                    if (isSuccessful) {
                        Toast.makeText(getContext(), R.string.your_information_has_been_successfully_updated, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Exposes the country-code adapter built in InitialView; it is null until the view has been
     * created.
     */
    public CountriesCodeAdapter getCountriesCodeAdapter() {
        return countriesCodeAdapter;
    }
}
