/*
 * Collects the user's photo, name, gender, birth date and a short description. It works in two
 * modes, chosen by the isUpdated argument. In edit mode the form is filled from the cached person
 * and the toolbar is shown. In first-run mode the toolbar is hidden, and the current user is
 * fetched from the server before filling; on failure the login screen is loaded. Next validates
 * the fields, copies them into the cached person and uploads them through the presenter, pausing
 * to ask for storage permissions when a picked photo is pending. A string flag "isUpdated" read
 * from Paper storage decides what the back key does and where a successful save leads.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.ContentActivityPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.LoginFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.Calendar;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 */
public class PersonalDataFragment extends FragmentHalaPro
        implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    //region Attributes
    private static final String ARG_IS_UPDATED = "isUpdated";

    /**
     * Performs the upload in UpdatePersonalData.
     */
    private CompleteProfileFragmentPresenter completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();

    //region Variables
    private String imagePath;
    /**
     * Used as the date dialog's tag and checked again in onDateSet, so only a dialog opened for
     * the birth date fills that field.
     */
    private String titleDatePickerDialog;
    /**
     * Comes from the arguments; it stays false when the fragment was made with the no-argument
     * newInstance.
     */
    private boolean isUpdated;

    //endregion

    //region Widget
    private View personalDataView;
    private CircleImageView photo;
    private EditText firstName, lastName, briefAboutMe;
    private TextView birthDate;
    private Button next;
    private RadioButton male, female;
    private RelativeLayout layHeader;
    private LinearLayout layTitle;
    private TextView txtTotalPageNo, txtCurrentPageNo;

    //endregion
    //endregion

    //region Override Methods
    public PersonalDataFragment() {
        // Required empty public constructor
    }

    /**
     * Passing true opens the form in edit mode; false gives first-run mode.
     */
    public static PersonalDataFragment newInstance(boolean isUpdated) {
        PersonalDataFragment fragment = PersonalDataFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_UPDATED, isUpdated);
        fragment.setArguments(args);
        return fragment;
    }

    public static PersonalDataFragment newInstance() {

        return new PersonalDataFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments isUpdated keeps its default of false.
        if (getArguments() != null) {
            isUpdated = getArguments().getBoolean(ARG_IS_UPDATED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Unlike the parent screen, the view and its listeners are rebuilt on every call.
        InitialView(inflater, container);
        SetParameter();
        SetAction();

        return personalDataView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        personalDataView = inflater.inflate(R.layout.fragment_personal_data_new, container, false);

        photo = personalDataView.findViewById(
                R.id.photo_CircleImageView_PersonalDataFragment);
        firstName = personalDataView.findViewById(
                R.id.first_name_EditText_PersonalDataFragment);
        lastName = personalDataView.findViewById(
                R.id.last_name_EditText_PersonalDataFragment);
        male = personalDataView.findViewById(
                R.id.male_RadioButton_PersonalDataFragment);
        female = personalDataView.findViewById(
                R.id.female_RadioButton_PersonalDataFragment);
        birthDate = personalDataView.findViewById(
                R.id.birth_date_TextView_PersonalDataFragment);
        briefAboutMe = personalDataView.findViewById(
                R.id.brief_about_me_EditText_ApplyOfRequestFragment);
        next = personalDataView.findViewById(
                R.id.next_Button_PersonalDataFragment);


        layHeader = personalDataView.findViewById(
                R.id.layHeader);
        layTitle = personalDataView.findViewById(
                R.id.layTitle);


        txtTotalPageNo = personalDataView.findViewById(
                R.id.txtTotalPageNo);
        txtCurrentPageNo = personalDataView.findViewById(
                R.id.txtCurrentPageNo);

    }

    private void SetParameter() {
        // The root view must be focusable and focused to receive the back-key events handled by
        // the listener below.
        personalDataView.setFocusableInTouchMode(true);
        personalDataView.requestFocus();

        briefAboutMe.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 4 is the back key. Returning false lets the event continue, so the
                // normal back handling still runs after the keyboard is hidden.
                if(keyCode==4){
                    ConstantsOfApp.hideKeyboard(getContentActivity());
                }
                return false;
            }
        });
        personalDataView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ){
                    // Consuming the down event makes the handling below run once, on key up.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    // A stored "false" finishes the whole activity. Any other stored value
                    // detaches this view, resets ContentActivity.typeFragment to -1 and hands the
                    // key to the activity's back handling. If nothing is stored, the key is
                    // consumed and nothing happens.
                    Paper.init(getContext());
                    if(Paper.book().read("isUpdated")!=null){
                        if(Paper.book().read("isUpdated").equals("false")){
                            getActivity().finish();
                        }else {
                            ((ViewGroup)personalDataView.getParent()).removeView(personalDataView);
                            ContentActivity.typeFragment	=-1;
                            getContentActivity().onBackPressed();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        if (!ContentActivity.isTrainer) {
            // Non-trainers see a total of three pages in the header.
            txtTotalPageNo.setText("03");
        }
        // Edit mode: header and title are hidden, the button reads "save", and every field comes
        // straight from the cached person.
        if (isUpdated) {
            getContentActivity().ShowToolbar();
            layHeader.setVisibility(View.GONE);
            layTitle.setVisibility(View.GONE);
            next.setText(R.string.save);
            firstName.setText(ConstantsOfApp.GetPerson().getFirstName());
            lastName.setText(ConstantsOfApp.GetPerson().getLastName());
            // Gender 1 checks male; every other value checks female.
            if (ConstantsOfApp.GetPerson().getGender() == 1) {
                male.setChecked(true);
            } else {
                female.setChecked(true);
            }

            // An empty birth date, or one made of one or two spaces, counts as missing and shows
            // the hint instead.
            if (ConstantsOfApp.GetPerson().getBirthDate().equals("") ||
                    ConstantsOfApp.GetPerson().getBirthDate().equals(" ") ||
                    ConstantsOfApp.GetPerson().getBirthDate().equals("  ") ||
                    ConstantsOfApp.GetPerson().getBirthDate() == null) {

                birthDate.setHint(getString(R.string.date_birth));
            } else {
                birthDate.setText(ConstantsOfApp.GetPerson().getBirthDate());
            }
            briefAboutMe.setText(ConstantsOfApp.GetPerson().getDescription());
            // The progress dialog is dismissed as soon as the cached values are in place.
            ConstantsOfApp.DismissProgressDialog();

            // The description field is made visible for non-trainers; for trainers its layout
            // default applies.
            if (ConstantsOfApp.GetPerson() != null && !ConstantsOfApp.GetPerson().isTrainer()) {
                briefAboutMe.setVisibility(View.VISIBLE);
            }
            // The default person image is shown both while loading and when the URL fails.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_img_person_default);
            requestOptions.error(R.drawable.ic_img_person_default);
            Glide.with(getContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(ConstantsOfApp.GetPerson().getPhotoUrl())
                    .into(photo);
        } else {
            getContentActivity().HideToolbar();
            // First-run mode fills the form only after the server returns the current user.
            new ContentActivityPresenter().GetCurrentUser(getContext(), new OnSuccessfulListener() {
                @Override
                public void OnSuccessful(boolean isSuccessful) {
                    // The screen was left before the answer came: nothing to fill.
                    if (getContext() == null) {
                        ConstantsOfApp.DismissProgressDialog();
                        return;
                    }
                    if (isSuccessful) {
                        firstName.setText(ConstantsOfApp.GetPerson().getFirstName());
                        lastName.setText(ConstantsOfApp.GetPerson().getLastName());
                        if (ConstantsOfApp.GetPerson().getGender() == 1) {
                            male.setChecked(true);
                        } else {
                            female.setChecked(true);
                        }
                        // Here only an empty string counts as missing, unlike edit mode, which
                        // also accepts one or two spaces.
                        if (ConstantsOfApp.GetPerson().getBirthDate().equals("") ||
                                ConstantsOfApp.GetPerson().getBirthDate() == null) {
                            birthDate.setHint(getString(R.string.date_birth));
                        } else {
                            birthDate.setText(ConstantsOfApp.GetPerson().getBirthDate());
                        }
                        briefAboutMe.setText(ConstantsOfApp.GetPerson().getDescription());

                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.ic_img_person_default);
                        requestOptions.error(R.drawable.ic_img_person_default);
                        Glide.with(getContext())
                                .setDefaultRequestOptions(requestOptions)
                                .load(ConstantsOfApp.GetPerson().getPhotoUrl())
                                .into(photo);
                    } else {
                        // If fetching the user fails, a toast is shown and the login screen is
                        // loaded.
                        Toast.makeText(getContext(), R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                        getContentActivity().LoadFragment(LoginFragment.newInstance(), true);
                    }
                    // Reached on both success and failure, so the progress dialog is always
                    // dismissed once the answer arrives.
                    ConstantsOfApp.DismissProgressDialog();
                }

            });
        }
    }

    private void SetAction() {
        // One listener serves all three views; onClick tells them apart by identity.
        next.setOnClickListener(this);
        photo.setOnClickListener(this);
        birthDate.setOnClickListener(this);
    }
    //endregion

    //region Action

    @Override
    public void onClick(View view) {
        if (view == birthDate) {
            // The dialog opens on today unless the current text parses to a positive timestamp. In
            // that case it opens on that date. Either way today is the latest date offered.
            final Calendar calender = Calendar.getInstance();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                    calender.get(Calendar.YEAR),
                    calender.get(Calendar.MONTH),
                    calender.get(Calendar.DAY_OF_MONTH));


            if (!birthDate.getText().toString().isEmpty()){

                Long timeStamp = ConstantsOfApp.GetDateFromTimestampMillis(birthDate.getText().toString());
                if (timeStamp > 0){
                    calender.setTimeInMillis(timeStamp);
                    datePickerDialog = DatePickerDialog.newInstance(this,
                            calender.get(Calendar.YEAR),
                            calender.get(Calendar.MONTH),
                            calender.get(Calendar.DAY_OF_MONTH));
                }
            }

            datePickerDialog.setMaxDate(Calendar.getInstance());

            datePickerDialog.setAccentColor(ContextCompat.getColor(Objects.requireNonNull(getContext()),
                    R.color.colorPrimary));

            datePickerDialog.setOkColor(ContextCompat.getColor(Objects.requireNonNull(getContext()),
                    R.color.colorPrimary));

            datePickerDialog.setCancelColor(ContextCompat.getColor(Objects.requireNonNull(getContext()),
                    R.color.colorPrimary));

            // The title is stored before the dialog opens so that onDateSet can recognise it.
            titleDatePickerDialog = getString(R.string.date_birth);
            datePickerDialog.show(getContentActivity().getFragmentManager(), titleDatePickerDialog);

        } else if (view == next) {
            ConstantsOfApp.hideKeyboard(getContentActivity());
            // Every field is checked before returning, so all empty fields show their error at
            // once.
            boolean isNotError = true;
            if (firstName.getText().toString().isEmpty()) {
                firstName.setError(getString(R.string.the_field_should_not_be_left_empty));
                isNotError = false;
            }
            if (lastName.getText().toString().isEmpty()) {
                lastName.setError(getString(R.string.the_field_should_not_be_left_empty));
                isNotError = false;
            }
            if (birthDate.getText().toString().isEmpty()) {
                birthDate.setError(getString(R.string.the_field_should_not_be_left_empty));
                isNotError = false;
            }
            if (briefAboutMe.getText().toString().isEmpty()) {
                briefAboutMe.setError(getString(R.string.the_field_should_not_be_left_empty));
                isNotError = false;
            }
            if (!isNotError) {
                return;
            }

            // Earlier errors are cleared once every field is filled.
            firstName.setError(null);
            lastName.setError(null);
            birthDate.setError(null);
            briefAboutMe.setError(null);
            // The cached person is changed and passed to UpdatePerson before the upload starts, so
            // it holds the new values whatever the upload's outcome.
            Person person = ConstantsOfApp.GetPerson();
            person.setFirstName(firstName.getText().toString());
            person.setLastName(lastName.getText().toString());
            // Writes 1 for male and 2 otherwise, matching the 1 that checks male when the form is
            // filled.
            person.setGender(male.isChecked() ? 1 : 2);
            person.setDescription(briefAboutMe.getText().toString());
            person.setBirthDate(birthDate.getText().toString());
            ConstantsOfApp.UpdatePerson(person);

            // Storage permissions are only requested when a new photo has to be uploaded
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Without a picked photo, missing permissions do not block the save. With one, the
                // method returns without uploading after requesting permissions with request code
                // 110.
                if (imagePath != null && !imagePath.isEmpty()) {
                    ActivityCompat.requestPermissions(getContentActivity(), new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                    return;
                }
            }

            UpdatePersonalData();
        } else if (view == photo) {
            // Started from the activity, so the picked image comes back to the activity with
            // request code 200, not to this fragment.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            getContentActivity().startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Dates from a dialog opened under any other title are ignored.
        if (titleDatePickerDialog.equalsIgnoreCase(getString(R.string.date_birth))) {
            birthDate.setError(null);
            // The month is zero-based, hence the +1, and nothing is zero-padded. For example, 5
            // March 1990 becomes "1990-3-5".
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

            birthDate.setText(date);
        }
    }
    //endregion

    public void setImageBitmapToPhoto(Bitmap bitmap, String imagePath) {

        Log.e("imagePath","imagePath :"+imagePath);
        Log.e("imagePath","imagePath :"+bitmap);

        // A null bitmap leaves both the shown photo and imagePath unchanged.
        if (bitmap == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_img_person_default);
        requestOptions.error(R.drawable.ic_img_person_default);
        Glide.with(getContext())
                .setDefaultRequestOptions(requestOptions)
                .load(bitmap)
                .into(photo);
        // The path is kept only after the image is shown. Next reads it to decide on permissions,
        // and the upload sends it.
        this.imagePath = imagePath;
    }

    /**
     * Swaps the activity's content container to the given fragment. It does nothing if the
     * fragment is null or already visible.
     */
    public void LoadCategoryFragment(FragmentHalaPro fragmentHalaPro) {
        if (fragmentHalaPro == null || fragmentHalaPro.isVisible()) {
            return;
        }
        FragmentTransaction fragmentTransaction =
                getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, fragmentHalaPro);
        fragmentTransaction.commit();
    }
    public void UpdatePersonalData(){
        Log.e("UpdatePersonalData","UpdatePersonalData");
        // imagePath is null when no photo was picked in this view.
        completeProfileFragmentPresenter.UpdatePersonalData(Objects.requireNonNull(getContext()), true, imagePath,
                new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful) {
                        if (isSuccessful) {
                            Paper.init(getContext());
                            // If no flag is stored, a successful save moves to the place-settings
                            // page. If a flag is stored and the button reads "save", a toast
                            // appears and the navigation view is refreshed, but only when the flag
                            // is "true". Any other button text also moves to the place-settings
                            // page.
                            if(  Paper.book().read("isUpdated") !=null){
                                if (next.getText().toString().equals(getString(R.string.save))){
                                    if(Paper.book().read("isUpdated").equals("true")){
                                        Toast.makeText(getContext(),
                                                R.string.your_information_has_been_successfully_updated,
                                                Toast.LENGTH_SHORT).show();
                                        ((ContentActivity) Objects.requireNonNull(getContext())).UpdateInformationOfStudentOnNavigationView(false);
                                    }
                                }else {
                                    LoadCategoryFragment(CompleteProfileFragment.newInstance(1));
                                }
                            }else {
                                LoadCategoryFragment(CompleteProfileFragment.newInstance(1));
                            }

                        }
                    }
                });
    }
}
