/*
 * Lets a trainee edit their name, email, mobile number, nationality and photo. When the view is
 * created it fills the fields from the person held by ConstantsOfApp, loads the country list
 * asynchronously and selects the person's nationality once the list arrives. Tapping Edit copies
 * the non-empty fields onto that person, requires a chosen country, saves the person locally and
 * then sends the change through UpdateProfileFragmentPresenter along with any new photo path.
 * Photo picking is started on the host activity, and the chosen bitmap and path come back through
 * setImageBitmapToPhoto, which the public static instance field makes reachable from outside the
 * fragment.
 */
package com.bravonia.halapro.UI.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.RegisterFragmentPresenter;
import com.bravonia.halapro.Presenter.UpdateProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.CountriesCodeAdapter;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Objects;

public class UpdateProfileTraineeFragment extends FragmentHalaPro implements View.OnClickListener {

    private static final String ARG_IS_UPDATED = "isUpdated";
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText mobileNumber;
    public Spinner codeSpinner;
    private Button edit;
    private Button changePassword;
    private View editMyProfileView;
    public CircleImageView photo;
    private ImageView photoEdit;
    /**
     * Stays null until setImageBitmapToPhoto supplies a path; a non-empty value is what makes
     * storage permission required before sending, and it is passed to the presenter as the photo
     * to upload.
     */
    private String imagePath;
    private CountriesCodeAdapter countriesCodeAdapter;

    /**
     * Assigned in SetParameter, so it points to the instance whose view was created most recently.
     */
    public static UpdateProfileTraineeFragment updateProfileTraineeFragment;
    private static final String EDIT_MY_PROFILE_FRAGMENT = "accountSettingsFragment";

    public UpdateProfileTraineeFragment() {
        // Required empty public constructor
        setTagHalaProFragment(EDIT_MY_PROFILE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.edit_my_profile);
    }

    public static UpdateProfileTraineeFragment newInstance(boolean arg_isUpdated) {
        UpdateProfileTraineeFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_UPDATED, arg_isUpdated);
        fragment.setArguments(args);
        return fragment;
    }

    public static UpdateProfileTraineeFragment newInstance() {
        UpdateProfileTraineeFragment fragment = new UpdateProfileTraineeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return editMyProfileView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        editMyProfileView = inflater.inflate(R.layout.fragment_edit_my_profile, container, false);
        firstName = editMyProfileView.findViewById(R.id.first_name_EditText_EditMyProfileFragment);
        lastName = editMyProfileView.findViewById(R.id.last_name_EditText_EditMyProfileFragment);
        email = editMyProfileView.findViewById(R.id.email_EditText_EditMyProfileFragment);
        mobileNumber = editMyProfileView.findViewById(R.id.mobile_number_EditText_EditMyProfileFragment);
        codeSpinner = editMyProfileView.findViewById(R.id.code_Spinner_EditMyProfileFragment);
        edit = editMyProfileView.findViewById(R.id.edit_Button_EditMyProfileFragment);
        changePassword = editMyProfileView.findViewById(R.id.change_password_Button_EditMyProfileFragment);
        photo = editMyProfileView.findViewById(R.id.photo_CircleImageView_EditMyProfileFragment);
        photoEdit = editMyProfileView.findViewById(R.id.photo_edit_ImageView_EditMyProfileFragment);

        // The adapter starts empty; it is filled by GetCountriesCodeList in SetParameter, and
        // onClick treats an empty adapter as a failed load.
        countriesCodeAdapter = new CountriesCodeAdapter(Objects.requireNonNull(getContext()),
                1, new ArrayList<>());

    }

    private void SetParameter() {
        updateProfileTraineeFragment = UpdateProfileTraineeFragment.this;

        codeSpinner.setAdapter(countriesCodeAdapter);
        // The fields are prefilled only when a person is stored; the edit icon is shown only when
        // that person has a photo URL.
        if(ConstantsOfApp.GetPerson() != null){
            firstName.setText(ConstantsOfApp.GetPerson().getFirstName());
            lastName.setText(ConstantsOfApp.GetPerson().getLastName());
            email.setText(ConstantsOfApp.GetPerson().getEmail());
            mobileNumber.setText(ConstantsOfApp.GetPerson().getMobile());
            if(!ConstantsOfApp.isPhotoEmpty(ConstantsOfApp.GetPerson().getPhotoUrl())) {
                ConstantsOfApp.SetImageToImageViewProfileByGlide(getContext(),
                        photo,
                        ConstantsOfApp.GetPerson().getPhotoUrl(),
                        ConstantsOfApp.IC_PERSON_NULL);
                photoEdit.setVisibility(View.VISIBLE);
            }else {
                photoEdit.setVisibility(View.GONE);

            }
        }

        countriesCodeAdapter.setUpdateProfileTrainee(true);

        // The spinner is filled asynchronously. On success, a Country carrying only the person's
        // nationality id is looked up with indexOf; if indexOf finds no match and returns -1, the
        // spinner keeps its default selection.
        new RegisterFragmentPresenter().GetCountriesCodeList(Objects.requireNonNull(getContext()),
                countriesCodeAdapter,
                new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful) {

                        if(isSuccessful){

                            Country country = new Country();
                            country.setId(ConstantsOfApp.GetPerson().getNationalityId());

                            int index = countriesCodeAdapter.indexOf(country);

                            if(index > -1)
                                codeSpinner.setSelection(index);

                        }
                    }
                });
    }

    private void SetAction() {
        edit.setOnClickListener(UpdateProfileTraineeFragment.this);
        changePassword.setOnClickListener(UpdateProfileTraineeFragment.this);
        photo.setOnClickListener(UpdateProfileTraineeFragment.this);

    }

    @Override
    public void onClick(View v) {

        if(v == edit){

            ConstantsOfApp.hideKeyboard(getContentActivity());

            Person person = ConstantsOfApp.GetPerson();

            // An empty country list means the load did not succeed, so the click stops with a
            // toast before any field is copied.
            if(countriesCodeAdapter.getCount() == 0){
                Toast.makeText(getContext(), R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                return;
            }

            // A blank field keeps the stored value instead of clearing it. For example, an empty
            // last name leaves the previous last name on the person.
            if(!firstName.getText().toString().isEmpty())
                person.setFirstName(firstName.getText().toString());

            if(!lastName.getText().toString().isEmpty())
                person.setLastName(lastName.getText().toString());

            if(!email.getText().toString().isEmpty())
                person.setEmail(email.getText().toString());

            if(!mobileNumber.getText().toString().isEmpty())
                person.setMobile(mobileNumber.getText().toString());

            Country country = (Country) codeSpinner.getSelectedItem();

            // Only a selected country with a positive id is accepted; otherwise a toast is shown
            // and nothing is saved or sent.
            if(country != null && country.getId() > 0) {
                person.setNationalityId(country.getId());
            }else {
                Toast.makeText(getContext(), R.string.must_be_select_country, Toast.LENGTH_SHORT).show();
                return;
            }

            // The stored person is updated here, before the permission check and the presenter
            // call. It is already changed even when the method returns early to ask for
            // permission, whatever the later request does.
            ConstantsOfApp.UpdatePerson(person);

            Log.e("onClick", "(ConstantsOfApp.GetPerson() == null): " + (ConstantsOfApp.GetPerson() == null));


            // Missing read or write storage permission blocks sending only when a new photo path
            // exists. In that case both permissions are requested with request code 130, and this
            // method returns without sending; nothing here retries after the grant.
            if(ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

                // Storage permission is only needed when a new photo has to be uploaded
                if(imagePath != null && !imagePath.isEmpty()) {
                    ActivityCompat.requestPermissions(getContentActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            130);
                    return;
                }


            }

            UpdatePersonalData();

        }
        else if(v == changePassword){
            ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(
                    ChangePasswordFragment.newInstance(), false);
        }
        else if(v == photo){
            // The picker is started from the activity, so its result is delivered to the activity
            // under request code 230, not to this fragment.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            getContentActivity().startActivityForResult(intent, 230);
        }
    }

    public void setImageBitmapToPhoto(Bitmap bitmap, String path){
        // A null bitmap leaves the current photo and the stored path unchanged.
        if(bitmap == null)
            return;
        // The padding is set to the ZeroDP dimension before the bitmap is shown, and the path is
        // kept for the next Edit tap.
        int padding = (int) getResources().getDimension(R.dimen.ZeroDP);
        photo.setPadding(padding, padding, padding, padding);
        photo.setImageBitmap(bitmap);
        imagePath = path;
        photoEdit.setVisibility(View.VISIBLE);

    }

    public void UpdatePersonalData() {
        Log.e("UpdatePersonalData", "UpdatePersonalData");
        // Sends the profile together with the current imagePath. The success toast is shown only
        // while the fragment still has a context, and a failure shows nothing here.
        new UpdateProfileFragmentPresenter().EditPersonalData(getContext(), imagePath, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                if(isSuccessful && getContext() != null){
                    Toast.makeText(getContext(), R.string.your_information_has_been_successfully_updated, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public CountriesCodeAdapter getCountriesCodeAdapter() {
        return countriesCodeAdapter;
    }

}
