/*
 * Collects the professional part of a profile (a qualification chosen from a server-filled
 * spinner, years of experience, an experience description, an optional document image and a video)
 * and submits it through CompleteProfileFragmentPresenter. onCreateView binds the views first,
 * then SetParameters wires listeners, requests storage permissions, loads qualifications
 * asynchronously and, when the Paper value "isUpdated" is "true", pre-fills the fields from the
 * cached Person. Picker results come back through onActivityResult, keyed by request codes 999 for
 * the image and 210 for the video. On Next, validation runs, and whether an image path exists
 * decides which presenter call submits the data; the reply either shows an update toast or moves
 * to CompleteProfileFragment page 6.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.ImageFilePath;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.GetQualificationResponse;
import com.bravonia.halapro.Presenter.AcademicQualificationPresenter;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadVideoAndDocumentFragment extends FragmentHalaPro implements View.OnClickListener {

    private static final String UPLOAD_VIDEO_AND_DOCUMENT_FRAGMENT = "uploadVideoAndDocFragment";
    /**
     * Argument key for the isUpdated flag, written by newInstance(boolean) and read back in
     * onCreate.
     */
    private static final String ARG_IS_UPDATED = "isUpdated";

    RelativeLayout layHeader;
    LinearLayout layTitle;
    ImageView imgBackButton;
    private Button next;
    private Spinner spinnerQualification;
    private LinearLayout layGeneralFile;
    public TextView txtGeneralFiles;
    public EditText edtYearOfExperience, edtExperienceDescription;
    public TextView edtSpecialVideo;
    private View uploadVideoAndDocView;
    /**
     * English name of the spinner entry last selected; validation rejects null or the literal
     * "Select Qualification".
     */
    public String qualification;
    /**
     * Filesystem path of the video chosen through request code 210.
     */
    public String filemanagerstring ;
    /**
     * Flag from the fragment arguments, used only to pre-select the stored qualification; the
     * header, back key and save behaviour follow the separate Paper "isUpdated" string instead.
     */
    private boolean isUpdated = false;
    private QualificationSpinnerAdapter qualificationSpinnerAdapter;
    public String selectedImagePath;
    Person person;
    CompleteProfileFragmentPresenter completeProfileFragmentPresenter;
    /**
     * Stays empty until an image is picked; while empty, Next submits through
     * GetAddQualificationNew instead of GetAddQualification.
     */
    private String imagePath = "";
    /**
     * Index 0 holds a placeholder and the server entries follow it, so spinner positions map
     * directly onto list indices.
     */
    private ArrayList<GetQualificationResponse.QualificationModel> qualificationArray = new ArrayList<>();

    public static UploadVideoAndDocumentFragment newInstance() {
        return new UploadVideoAndDocumentFragment();
    }

    /**
     * Storing the flag in the arguments bundle rather than a field lets it survive the fragment
     * being recreated by the system.
     */
    public static UploadVideoAndDocumentFragment newInstance(boolean isUpdated) {
        UploadVideoAndDocumentFragment uploadVideoAndDocumentFragment = newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_UPDATED, isUpdated);
        uploadVideoAndDocumentFragment.setArguments(args);
        return uploadVideoAndDocumentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the no-argument newInstance has no arguments, so isUpdated stays
        // false.
        if (getArguments() != null) {
            isUpdated = getArguments().getBoolean(ARG_IS_UPDATED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // InitialView must run first because SetParameters dereferences every view it binds.
        InitialView(inflater, container);
        SetParameters();
        return uploadVideoAndDocView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        uploadVideoAndDocView = inflater.inflate(R.layout.fragment_upload_video_doc, container, false);
        layHeader = uploadVideoAndDocView.findViewById(R.id.layHeader);
        layTitle = uploadVideoAndDocView.findViewById(R.id.layTitle);
        imgBackButton = uploadVideoAndDocView.findViewById(R.id.imgBackButton);
        next = uploadVideoAndDocView.findViewById(R.id.BtnNext);
        spinnerQualification = uploadVideoAndDocView.findViewById(R.id.spinnerQualification);
        layGeneralFile = uploadVideoAndDocView.findViewById(R.id.layGeneralFile);
        txtGeneralFiles = uploadVideoAndDocView.findViewById(R.id.txtGeneralFiles);
        edtYearOfExperience = uploadVideoAndDocView.findViewById(R.id.edtYearOfExperience);
        edtExperienceDescription = uploadVideoAndDocView.findViewById(R.id.edtExperienceDescription);
        edtSpecialVideo = uploadVideoAndDocView.findViewById(R.id.edtSpecialVideo);
    }

    /**
     * Replaces the activity's content container with the given fragment, unless it is null or
     * already visible. Any exception from the transaction, such as requireActivity throwing
     * IllegalStateException when this fragment is detached, is printed and swallowed, so
     * navigation then just does not happen.
     */
    public void LoadCategoryFragment(FragmentHalaPro fragmentHalaPro) {
        try {
            if (fragmentHalaPro != null) {
                if (!fragmentHalaPro.isVisible()) {
                    FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content, fragmentHalaPro);
                    ft.commit();
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public void SetParameters() {
        // The root view must be focusable and focused, because key events, including Back, reach
        // only the focused view's OnKeyListener.
        uploadVideoAndDocView.setFocusableInTouchMode(true);
        uploadVideoAndDocView.requestFocus();
        uploadVideoAndDocView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consuming the ACTION_DOWN event means the Back action runs once, on
                    // ACTION_UP.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    Paper.init(getContext());
                    // If Paper holds no "isUpdated" value, the key is still consumed, so Back does
                    // nothing.
                    if (Paper.book().read("isUpdated") != null) {
                        // "false" means the first-time flow and returns to page 4. Any other value
                        // detaches this view, resets ContentActivity.typeFragment to -1 and lets
                        // the activity handle Back.
                        if (Paper.book().read("isUpdated").equals("false")) {
                            LoadCategoryFragment(CompleteProfileFragment.newInstance(4));
                        } else {
                            ((ViewGroup) uploadVideoAndDocView.getParent()).removeView(uploadVideoAndDocView);
                            ContentActivity.typeFragment = -1;
                            getContentActivity().onBackPressed();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        person = ConstantsOfApp.GetPerson();
        completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();
        next.setOnClickListener(this);
        layGeneralFile.setOnClickListener(this);
        imgBackButton.setOnClickListener(this);
        edtSpecialVideo.setOnClickListener(this);
        Permissioncheck();


        // The arrow graphic is kept as drawn for Arabic and turned 180 degrees for other
        // languages.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            imgBackButton.setRotation(0);
        } else {
            imgBackButton.setRotation(180);
        }


        // Replaces the listener assigned above, so tapping the back arrow loads
        // CompleteProfileFragment at page 4.
        imgBackButton.setOnClickListener(new OnClickListener() {
                                             @Override

                                             public void onClick(View view) {
                                                 LoadCategoryFragment(CompleteProfileFragment.newInstance(4));
                                             }
                                         }
        );


        // The placeholder is added before the request starts, so it always sits at index 0 ahead
        // of the server entries.
        qualificationArray.add(new GetQualificationResponse.QualificationModel(0, getString(R.string.select_qualification)));
        AcademicQualificationPresenter getAcademicQualification = new AcademicQualificationPresenter();
        // The request is asynchronous. The adapter is created only when the call succeeds, the
        // response is non-null and its status is true; otherwise the spinner keeps no adapter and
        // offers nothing to select.
        getAcademicQualification.getAcademicQualification(getContext(), true, new OnSuccessfulListener<GetQualificationResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, GetQualificationResponse getQualificationResponse) {
                if (isSuccessful) {
                    if (getQualificationResponse != null) {
                        Log.e("isSuccessful_response", "" + getQualificationResponse);

                        if (getQualificationResponse.isStatus()) {
                            // The server entries are appended after the placeholder; for example,
                            // three returned qualifications give a list of four, at spinner
                            // positions 1 to 3.
                            qualificationArray.addAll(getQualificationResponse.getData());

                            qualificationSpinnerAdapter = new QualificationSpinnerAdapter(getContext(),
                                    R.layout.adapter_custom_spinner,
                                    qualificationArray);
                            spinnerQualification.setAdapter(qualificationSpinnerAdapter);
                            qualificationSpinnerAdapter.notifyDataSetChanged();

                            // Selects the first entry whose English name equals the person's
                            // stored qualification. Both language branches compare getName_en, so
                            // the match is by English name in every language, and no match leaves
                            // position 0 selected.
                            if (isUpdated) {
                                if (qualificationArray != null) {
                                    Log.e("qualificationArray", "" + qualificationArray.size());
                                    Log.e("qualificationArray", "null" + person.getQualifications());
                                    for (int i = 0; i < qualificationArray.size(); i++) {

                                        if (ConstantsOfApp.DEFAULT_LANGUAGE.equals(ConstantsOfApp.EN)) {
                                            if (person.getQualifications() != null && person.getQualifications().equals(qualificationArray.get(i).getName_en())) {
                                                spinnerQualification.setSelection(i);
                                                break;
                                            }
                                        } else {
                                            if (person.getQualifications() != null && person.getQualifications().equals(qualificationArray.get(i).getName_en())) {
                                                spinnerQualification.setSelection(i);
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                }

            }
        });


        spinnerQualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (qualificationArray != null) {
                    // The English name is stored whatever the display language, which is also what
                    // the pre-selection above compares against.
                    qualification = qualificationArray.get(i).getName_en();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // A value of "true" switches to edit mode: the header and title are hidden, the button
        // shows the save text and the fields are filled from the cached person. When the key is
        // absent the button shows the next text; any other value leaves the layout's own label.
        Paper.init(getContext());
        if (Paper.book().read("isUpdated") != null) {
            if (Paper.book().read("isUpdated").equals("true")) {
                layHeader.setVisibility(View.GONE);
                layTitle.setVisibility(View.GONE);
                next.setText(R.string.save);
                edtYearOfExperience.setText(person.getExperiences());
                edtExperienceDescription.setText(person.getExp_des());
                edtSpecialVideo.setText(person.getSpecial_video());

                if (person.getGeneral_file() != null) {
                    String backStr = person.getGeneral_file();
                    // Keeps the text after the last slash, so "a/b/cert.png" shows "cert.png". A
                    // path with no slash gives lastIndexOf -1, and adding 1 gives 0, so the whole
                    // string is shown.
                    String Filename = backStr.substring(backStr.lastIndexOf('/') + 1);
                    Log.e("Filename", Filename);
                    txtGeneralFiles.setText(Filename);
                }

            }
        } else {
            next.setText(R.string.next);
        }


    }

    @Override
    public void onClick(View view) {
        if (view == next) {
            if (validation()) {
                // With no picked image, the call receives only the context, this fragment and the
                // flag. Otherwise imagePath is passed to the instance method as well.
                if (imagePath.equals("")) {
                    CompleteProfileFragmentPresenter.GetAddQualificationNew(getContext(), this, true, new OnSuccessfulListener<JsonObject>() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                            if (!isSuccessful) {
                                return;
                            }
                            Log.e("response", "response : " + new Gson().toJson(jsonObject));

                            Paper.init(getContext());
                            if (Paper.book().read("isUpdated") != null) {
                                // The button text identifies edit mode. In edit mode the user
                                // stays on this screen and sees a toast only when the Paper value
                                // is "true"; otherwise the flow advances to page 6.
                                if (next.getText().toString().equals(getString(R.string.save))) {
                                    if (Paper.book().read("isUpdated").equals("true")) {
                                        Log.e("response", "isUpdated : " + isUpdated);
                                        Toast.makeText(getContext(), R.string.your_information_has_been_successfully_updated, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    LoadCategoryFragment(CompleteProfileFragment.newInstance(6));
                                }
                            } else {
                                // With no Paper value at all, a successful submit always advances
                                // to page 6.
                                Log.e("response", "isUpdated : " + isUpdated);
                                LoadCategoryFragment(CompleteProfileFragment.newInstance(6));

                            }
                        }
                    });
                } else {
                    // Same reply handling as the branch above; only the call differs, since this
                    // one carries the picked image path.
                    completeProfileFragmentPresenter.GetAddQualification(getContext(), imagePath, this, true, new OnSuccessfulListener<JsonObject>() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                            if (!isSuccessful) {
                                return;
                            }
                            Log.e("response", "response : " + new Gson().toJson(jsonObject));

                            Paper.init(getContext());
                            if (Paper.book().read("isUpdated") != null) {
                                if (next.getText().toString().equals(getString(R.string.save))) {
                                    if (Paper.book().read("isUpdated").equals("true")) {
                                        Log.e("response", "isUpdated : " + isUpdated);
                                        Toast.makeText(getContext(), R.string.your_information_has_been_successfully_updated, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    LoadCategoryFragment(CompleteProfileFragment.newInstance(6));
                                }
                            } else {
                                Log.e("response", "isUpdated : " + isUpdated);
                                LoadCategoryFragment(CompleteProfileFragment.newInstance(6));

                            }
                        }
                    });
                }

            }
        } else if (view == imgBackButton) {
            // Asks CompleteProfileFragment through its static selectPage to switch to page 6.
            CompleteProfileFragment.selectPage(6);
        } else if (view == layGeneralFile) {
            onPickPhoto();
        } else if (view == edtSpecialVideo) {
            onSelectVideo();
        }
    }

    private void onSelectVideo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intent, 210);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches turn the returned content Uri into a filesystem path through
        // ImageFilePath.getPath, then show only the file name. A cancelled picker leaves the
        // earlier path and label in place.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                imagePath = ImageFilePath.getPath(getContext(), data.getData());
                Log.e("imagePath1", "" + imagePath);
                File myFile_ = new File(imagePath);
                txtGeneralFiles.setText(myFile_.getName());
            }
        } else if (requestCode == 210) {
            if (resultCode == RESULT_OK) {
                filemanagerstring = ImageFilePath.getPath(getContext(), data.getData());
                File myFile_ = new File(filemanagerstring);
                edtSpecialVideo.setText(myFile_.getName());
                Log.e("VideoPath1", "" + imagePath);
            } else {

                Log.e("VideoPath1", "" + imagePath);

            }
        }
    }

    private void onPickPhoto() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 999);
    }

    /**
     * Checks run in a fixed order, and the first failure reports its error and returns false, so
     * only one problem is shown per tap. The video and the document are not required.
     */
    public boolean validation() {
        if (qualification == null || qualification.equals("Select Qualification")) {
            Toast.makeText(getContext(), "Select Qualification", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtYearOfExperience.getText().toString().equals("")) {
            edtYearOfExperience.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        } else if (edtExperienceDescription.getText().toString().equals("")) {
            edtExperienceDescription.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        }
        return true;
    }


    /**
     * Runs once during setup and asks for external storage read and write access. The result is
     * not acted on, since onPermissionsChecked is empty.
     */
    public void Permissioncheck() {
        Dexter.withContext(getContext())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing straight away skips any explanation to the user and shows the
                        // system permission dialog again.
                        token.continuePermissionRequest();
                    }
                }).check();
    }


}
