/*
 * Contact form that collects name, email, subject and notes and, on send, passes them together
 * with this fragment to a newly created presenter. The email field is matched against a pattern
 * after every edit, while send only checks that fields are non-empty and stops at the first empty
 * one. A successful result empties all four fields, and SetErrorToEditText lets a caller set or
 * clear a message on each field in one call.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bravonia.halapro.Presenter.CallUsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUsFragment extends FragmentHalaPro {
    private static final String CALL_US_FRAGMENT = "callUsFragment";
    private EditText name;
    private EditText email;
    private EditText subject;
    private EditText notes;
    private Button send;
    private View callUsView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public ContactUsFragment() {
        setTagHalaProFragment(CALL_US_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.call_us);
    }

    public static ContactUsFragment newInstance(String param1, String param2) {
        ContactUsFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();

        return callUsView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        callUsView = inflater.inflate(R.layout.fragment_call_us_new, container, false);
        name = callUsView.findViewById(R.id.name_EditText_CallUsFragment);
        email = callUsView.findViewById(R.id.email_EditText_CallUsFragment);
        subject = callUsView.findViewById(R.id.subject_title_EditText_CallUsFragment);
        notes = callUsView.findViewById(R.id.notes_EditText_CallUsFragment);
        send = callUsView.findViewById(R.id.send_Button_CallUsFragment);

        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {                  }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {                  }

            @Override
            public void afterTextChanged(Editable s) {
                Pattern pattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+");
                Matcher matcher = pattern.matcher(email.getText());
                if (!matcher.find())
                    email.setError(getString(R.string.your_email_is_invalid));
            }
        });
    }

    private void SetParameter() {
    }

    private void SetAction() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The else-if chain flags only the first empty field per click, checked in the
                // order name, email, subject, notes.
                if (name.getText().toString().isEmpty()) {
                    name.setError(getString(R.string.the_field_should_not_be_left_empty));
                } else if (email.getText().toString().isEmpty()) {
                    email.setError(getString(R.string.the_field_should_not_be_left_empty));
                } else if (subject.getText().toString().isEmpty()) {
                    subject.setError(getString(R.string.the_field_should_not_be_left_empty));
                } else if (notes.getText().toString().isEmpty()) {
                    notes.setError(getString(R.string.the_field_should_not_be_left_empty));
                } else {
                    // The field text is passed exactly as typed, and the listener reports success
                    // as a boolean.
                    new CallUsFragmentPresenter().CallUs(getContext(), ContactUsFragment.this, name.getText().toString(), email.getText().toString(), subject.getText().toString(), notes.getText().toString(), new OnSuccessfulListener() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful) {
                            // On failure nothing is reset, so the input stays for another attempt.
                            if (isSuccessful) {
                                name.setText("");
                                email.setText("");
                                subject.setText("");
                                notes.setText("");
                                // This must come after setText("") on email: that call fires the
                                // watcher, which finds no match in the empty text and sets the
                                // invalid-email error, and this line removes it.
                                email.setError(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The arguments map in order to name, email, subject and notes, and a null argument clears
     * that field's error. The widgets are assigned in InitialView, so calling this before
     * onCreateView throws a NullPointerException.
     */
    public void SetErrorToEditText(String name, String email, String subject, String notes) {
        this.name.setError(name);
        this.email.setError(email);
        this.subject.setError(subject);
        this.notes.setError(notes);
    }
}
