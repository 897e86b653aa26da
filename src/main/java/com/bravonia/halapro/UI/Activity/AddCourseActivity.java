/*
 * Drives a screen that creates or edits an online course. The user enters a title, a description,
 * a free or paid price, a speciality and subspeciality chosen from two spinners, a cover image
 * picked from the gallery, and a list of videos held in videoListModels and edited through a
 * RecyclerView adapter. onCreate binds the views, and then SetParameter reads the "page" and
 * "course_id" extras, loads the specialities and, in edit mode, fetches the course to fill the
 * form. On submit, the video rows are joined into comma-separated strings in public fields and
 * validated. The activity then hands itself and imagePath to the presenter's add or edit call. On
 * success it reopens ContentActivity on the course list in a fresh task.
 */
package com.bravonia.halapro.UI.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.ImageFilePath;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineCourseDetailsModel;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineCourseDetailsResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarSpecialitiesResponse;
import com.bravonia.halapro.Model.WebinarSpecialitiesModel;
import com.bravonia.halapro.Model.WebinarSubSpecialitiesModel;
import com.bravonia.halapro.Presenter.OnlineCoursePresenter;
import com.bravonia.halapro.Presenter.WebinarSpecilaitiesPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddCourseActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgBackButton;
    private RelativeLayout mainLayout;
    private TextView txtTitle;
    private RecyclerView recyclerVideoList;
    private TextView txtAddMore;
    private LinearLayout layChooseFile;
    private TextView txtChooseFileName;
    private Button btnSubmit;
    private TextView txtFree;
    private TextView txtPaid;
    public EditText edtAmount, edtDescription, edtCourseTitle;
    public Spinner spinnerSubSpeciality, spinnerSpeciality;
    public ProgressBar ProgressBar;

    /**
     * Only the value "add" selects create mode. Any other value, including this empty default when
     * the extra is absent, selects edit mode.
     */
    String page = "";
    CustomArrayAdapter adapter;
    private WebinarSpecilaitiesPresenter webinarSpecilaitiesPresenter;
    /**
     * Index 0 always holds the "select category" placeholder added in SetParameter, and spinner
     * positions index straight into this list.
     */
    private ArrayList<WebinarSpecialitiesModel> categoryArray = new ArrayList<>();
    /**
     * Shared with webinarSubcategoryAdapter, so it is changed in place with clear and addAll
     * followed by a notify call, never replaced.
     */
    private ArrayList<WebinarSubSpecialitiesModel> subCategoryArray = new ArrayList<>();
    WebinarSubcategoryAdapter webinarSubcategoryAdapter;

    /**
     * An empty string means nothing has been chosen. validation rejects an empty category_id or
     * subcategory_id.
     */
    public String category_id = "", subcategory_id = "";
    public String category_name = "", subcategory_name = "";
    AdapterAddCourseVideoList adapterAddCourseVideoList;
    /**
     * Backing list of adapterAddCourseVideoList, one entry per video row. Submit reads the title,
     * description, url and id of each entry.
     */
    private ArrayList<OnlineCourseDetailsModel.VideoLinkModel> videoListModels = new ArrayList<>();
    /**
     * Stays empty in edit mode until the user picks a new image. Meanwhile txtChooseFileName shows
     * the server's file name.
     */
    private String imagePath = "";

    /**
     * Course loaded in edit mode. It stays null until GetCourseDetails succeeds, and the category
     * listener uses it to restore the subcategory.
     */
    OnlineCourseDetailsModel list;
    /**
     * Rebuilt from videoListModels on every submit press as comma-joined values.
     */
    public String video_title = "", video_description = "", video_link = "", video_id = "";
    OnlineCoursePresenter onlineCoursePresenter;
    /**
     * Starts as the intent extra and is overwritten with the id returned by the server in
     * GetCourseDetails.
     */
    public String course_id = "";
    private boolean isOneTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course);
        // InitialView must run first because SetParameter and ClickListener both use the views it
        // looks up.
        InitialView();
        SetParameter();
        ClickListener();
    }

    private void InitialView() {
        imgBackButton = findViewById(R.id.imgBackButton);
        mainLayout = findViewById(R.id.mainLayout);
        txtTitle = findViewById(R.id.txtTitle);
        edtCourseTitle = findViewById(R.id.edtCourseTitle);
        edtDescription = findViewById(R.id.edtCourseDescription);
        spinnerSpeciality = findViewById(R.id.spinnerSpeciality);
        spinnerSubSpeciality = findViewById(R.id.spinnerSubSpeciality);
        recyclerVideoList = findViewById(R.id.recyclerVideoList);
        txtAddMore = findViewById(R.id.txtAddMore);
        layChooseFile = findViewById(R.id.layChooseFile);
        txtChooseFileName = findViewById(R.id.txtChooseFileName);
        btnSubmit = findViewById(R.id.btnSubmit);
        edtAmount = findViewById(R.id.edtAmount);
        txtFree = findViewById(R.id.txtFree);
        txtPaid = findViewById(R.id.txtPaid);
        ProgressBar = findViewById(R.id.ProgressBar);
    }

    private void SetParameter() {
        // Created before the rest of the setup because GetCourseDetails, called at the end of this
        // method in edit mode, uses it.
        onlineCoursePresenter = new OnlineCoursePresenter();

        if (getIntent() != null) {
            if (getIntent().getStringExtra("page") != null) {
                page = getIntent().getStringExtra("page");
            }
            if (getIntent().getStringExtra("course_id") != null) {
                course_id = getIntent().getStringExtra("course_id");
            }
        }

        Log.e("user_id", "" + ConstantsOfApp.GetPerson().getId());


        // The adapter is given videoListModels itself, so later additions to the list need only
        // notifyDataSetChanged.
        adapterAddCourseVideoList = new AdapterAddCourseVideoList(this, videoListModels);
        recyclerVideoList.setHasFixedSize(true);
        recyclerVideoList.setLayoutManager(new LinearLayoutManager(this));
        recyclerVideoList.setAdapter(adapterAddCourseVideoList);


        // The outcome of the request is ignored because onPermissionsChecked is empty, so a denial
        // does not stop the screen. When a rationale would be shown, the request simply continues
        // without one.
        Dexter.withContext(AddCourseActivity.this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).check();

        // For Arabic the layout is right-to-left and the back arrow keeps its drawn angle.
        // Otherwise the layout is left-to-right and the arrow is turned 180 degrees to point the
        // other way.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_RTL);
            imgBackButton.setRotation(0);
        } else {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_LTR);
            imgBackButton.setRotation(180);
        }

        // Placeholder rows sit at index 0 so each spinner starts on a prompt. The listeners
        // recognise them by comparing the item text with the same string resources.
        categoryArray.add(new WebinarSpecialitiesModel(0, "", getString(R.string.select_category), "", null));
        subCategoryArray.add(new WebinarSubSpecialitiesModel(0, getString(R.string.select_sub_category), false));
        webinarSubcategoryAdapter = new WebinarSubcategoryAdapter(this, R.layout.adapter_custom_spinner, subCategoryArray);
        spinnerSubSpeciality.setAdapter(webinarSubcategoryAdapter);
        webinarSubcategoryAdapter.notifyDataSetChanged();

        webinarSpecilaitiesPresenter = new WebinarSpecilaitiesPresenter();
        // The progress bar stays visible until the specialities callback, which hides it on both
        // success and failure.
        ProgressBar.setVisibility(View.VISIBLE);
        webinarSpecilaitiesPresenter.GetWebinarSpecilities(this, true, new OnSuccessfulListener<WebinarSpecialitiesResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, WebinarSpecialitiesResponse webinarSpecialitiesResponse) {
                ProgressBar.setVisibility(View.GONE);
                if (isSuccessful && webinarSpecialitiesResponse != null && webinarSpecialitiesResponse.isStatus() && webinarSpecialitiesResponse.webinarSpecialitiesModels != null) {
                    // Server categories are appended after the placeholder, so server item n lands
                    // at spinner position n + 1. The adapter is only created on success, so after
                    // a failed call the speciality spinner has no adapter.
                    categoryArray.addAll(webinarSpecialitiesResponse.webinarSpecialitiesModels);
                    adapter = new CustomArrayAdapter(AddCourseActivity.this, R.layout.adapter_custom_spinner, categoryArray, "");
                    spinnerSpeciality.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            }
        });


        spinnerSpeciality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Selecting the placeholder does nothing, so it neither clears category_id nor
                // empties the subcategory list. For example, moving back to position 0 keeps the
                // earlier category and its subcategories.
                if (!(categoryArray != null && !categoryArray.get(pos).getText().equals(getString(R.string.select_category)))) {


                } else {

                    // The spinner reports the same category again on layout, so the chosen
                    // subcategory is cleared only when the category really changes.
                    boolean categoryChanged = !category_id.equals("" + categoryArray.get(pos).getId());
                    category_id = "" + categoryArray.get(pos).getId();
                    category_name = "" + categoryArray.get(pos).getText();
                    // Refills the subcategory spinner with the placeholder followed by the chosen
                    // category's own subcategories.
                    subCategoryArray.clear();
                    subCategoryArray.add(new WebinarSubSpecialitiesModel(0, getString(R.string.select_sub_category), false));
                    subCategoryArray.addAll(categoryArray.get(pos).getWebinarSubSpecialitiesModels());
                    webinarSubcategoryAdapter.notifyDataSetChanged();
                    if (categoryChanged) {
                        subcategory_id = "";
                        subcategory_name = "";
                        spinnerSubSpeciality.setSelection(0);
                    }
                    // In edit mode this restores the saved subcategory by matching its English
                    // name against the spinner text, and the first match wins. The restore happens
                    // here rather than in GetCourseDetails because this list holds the matching
                    // subcategories only after the category selection has fired this listener.
                    if (!page.equals("add") && list != null) {
                        if (list.getSub_specialization().get(0) != null && list.getSub_specialization().get(0).size() != 0 && subCategoryArray != null) {
                            for (int k = 0; k < subCategoryArray.size(); k++) {
                                if (subCategoryArray.get(k).getText().equals(list.getSub_specialization().get(0).get(0).getName_en())) {
                                    spinnerSubSpeciality.setSelection(k);
                                    subcategory_id = list.getSub_specialization().get(0).get(0).getId();
                                    subcategory_name = list.getSub_specialization().get(0).get(0).getName_en();
                                    break;
                                }
                            }
                        }
                    }


                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {


            }

        });


        spinnerSubSpeciality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // The placeholder row is ignored, and any other row copies its id and text into
                // the fields read by validation.
                if (!(subCategoryArray != null && !subCategoryArray.get(pos).getText().equals(getString(R.string.select_sub_category)))) {


                } else {


                    subcategory_id = "" + subCategoryArray.get(pos).getId();
                    subcategory_name = "" + subCategoryArray.get(pos).getText();
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {


            }

        });

        // Create mode starts with one blank video row. Edit mode hides the option to add rows and
        // fills the rows from the server.
        if (page.equals("add")) {
            txtTitle.setText(getResources().getString(R.string.add_course));
            // An id of 0 marks a row not yet saved on the server, and submit leaves such ids out
            // of video_id.
            videoListModels.add(new OnlineCourseDetailsModel.VideoLinkModel(0, 0, "", "", "", 0, "", ""));
        } else {
            txtTitle.setText(getResources().getString(R.string.edit_course));
            txtAddMore.setVisibility(View.GONE);
            GetCourseDetails();
        }
    }


    private void ClickListener() {
        imgBackButton.setOnClickListener(this);
        txtAddMore.setOnClickListener(this);
        layChooseFile.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        txtFree.setOnClickListener(this);
        txtPaid.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by reference, compared with the fields bound in InitialView.
        if (v == imgBackButton) {
            finish();
        } else if (v == txtFree) {
            txtFree.setBackground(ContextCompat.getDrawable(this, R.drawable.white_border_draw));
            txtFree.setTextColor(ContextCompat.getColor(this, R.color.mdtp_white));
            txtPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.pink_border_draw));
            txtPaid.setTextColor(ContextCompat.getColor(this, R.color.pinkColor));
            edtAmount.setEnabled(false);
        } else if (v == txtPaid) {
            txtPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_border_draw));
            txtPaid.setTextColor(ContextCompat.getColor(this, R.color.mdtp_white));
            txtFree.setBackground(ContextCompat.getDrawable(this, R.drawable.pink_border_draw));
            txtFree.setTextColor(ContextCompat.getColor(this, R.color.pinkColor));
            edtAmount.setEnabled(true);
        } else if (v == txtAddMore) {
            videoListModels.add(new OnlineCourseDetailsModel.VideoLinkModel(0, 0, "", "", "", 0, "", ""));
            adapterAddCourseVideoList.notifyDataSetChanged();
        } else if (v == layChooseFile) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            // Request code 230 is the value onActivityResult checks to recognise this pick.
            startActivityForResult(photoPickerIntent, 230);
        } else if (v == btnSubmit) {
            // Reset so each press builds the strings from scratch instead of appending to the last
            // attempt.
            video_title = "";
            video_description = "";
            video_link = "";
            video_id = "";
            // Each non-blank value is appended with a comma separator. For example, titles
            // "Intro", "" and "Wrap" give "Intro,Wrap". Blank fields are skipped per field, so the
            // three strings can hold different counts.
            for (int i = 0; i < videoListModels.size(); i++) {
                if (videoListModels.get(i).getVideo_title() != null && !videoListModels.get(i).getVideo_title().equals("")) {
                    if (video_title.equals("")) {
                        video_title = videoListModels.get(i).getVideo_title();
                    } else {
                        video_title = video_title + "," + videoListModels.get(i).getVideo_title();
                    }
                }
                if (videoListModels.get(i).getDescription() != null && !videoListModels.get(i).getDescription().equals("")) {
                    if (video_description.equals("")) {
                        video_description = videoListModels.get(i).getDescription();
                    } else {
                        video_description = video_description + "," + videoListModels.get(i).getDescription();
                    }
                }
                if (videoListModels.get(i).getVideo_url() != null && !videoListModels.get(i).getVideo_url().equals("")) {
                    if (video_link.equals("")) {
                        video_link = videoListModels.get(i).getVideo_url();
                    } else {
                        video_link = video_link + "," + videoListModels.get(i).getVideo_url();
                    }
                }

                // Unsaved rows with id 0 are skipped. For example, ids 12, 0 and 15 give "12,15".
                if (videoListModels.get(i).getId() != 0) {
                    if (video_id.equals("")) {
                        video_id = "" + videoListModels.get(i).getId();
                    } else {
                        video_id = video_id + "," + videoListModels.get(i).getId();
                    }
                }

                // Validation and the request run only on the last pass, after every row has been
                // joined. If videoListModels is empty the loop body never runs and nothing is
                // sent.
                if (i == videoListModels.size() - 1) {
                    if (validation()) {
                        // Disabled to block a second submit while the request is pending. Each
                        // callback enables it again whatever the outcome.
                        btnSubmit.setEnabled(false);
                        ProgressBar.setVisibility(View.VISIBLE);
                        if (page.equals("add")) {
                            onlineCoursePresenter.GetAddOnlineCourse(this, imagePath, this, true, new OnSuccessfulListener<JsonObject>() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                                    btnSubmit.setEnabled(true);
                                    ProgressBar.setVisibility(View.GONE);
                                    // On failure the user stays on the form with the entered data
                                    // intact.
                                    if (!isSuccessful)
                                        return;
                                    // The server's "data" field is shown as the confirmation
                                    // message.
                                    Toast.makeText(getApplicationContext(), jsonObject.get("data").getAsString(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AddCourseActivity.this, ContentActivity.class);
                                    intent.putExtra("fragment_name", "OnlineCourseListFragment");
                                    // Clearing the task removes this form from the back stack, so
                                    // Back from the course list cannot return to it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });


                        } else {
                            onlineCoursePresenter.GetEditCourse(this, imagePath, this, true, new OnSuccessfulListener<JsonObject>() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                                    btnSubmit.setEnabled(true);
                                    ProgressBar.setVisibility(View.GONE);
                                    if (!isSuccessful)
                                        return;
                                    Toast.makeText(getApplicationContext(), jsonObject.get("data").getAsString(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AddCourseActivity.this, ContentActivity.class);
                                    intent.putExtra("fragment_name", "OnlineCourseListFragment");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                        }

                    }
                }

            }


        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one error is shown at a time. The
     * amount field is not checked.
     */
    public boolean validation() {
        if (edtCourseTitle.getText().toString().equals("")) {
            edtCourseTitle.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        }

        if (edtDescription.getText().toString().equals("")) {
            edtDescription.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        }
        // Checks the shown file name rather than imagePath, so in edit mode the server file name
        // passes without a new image being picked.
        if (txtChooseFileName.getText().toString().equals("")) {
            Toast.makeText(AddCourseActivity.this, getString(R.string.please_select_an_attachment), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (category_id.equals("")) {
            Toast.makeText(AddCourseActivity.this, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (subcategory_id.equals("")) {
            Toast.makeText(AddCourseActivity.this, getString(R.string.select_sub_category), Toast.LENGTH_SHORT).show();
            return false;
        }


        // These strings come from the submit loop. Each is empty only when that field is blank in
        // every video row.
        if (video_title.equals("")) {
            Toast.makeText(AddCourseActivity.this, getString(R.string.the_field_should_not_be_left_empty), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (video_description.equals("")) {
            Toast.makeText(AddCourseActivity.this, getString(R.string.the_field_should_not_be_left_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (video_link.equals("")) {
            Toast.makeText(AddCourseActivity.this, getString(R.string.the_field_should_not_be_left_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int Ri, int Re, Intent data) {
        super.onActivityResult(Ri, Re, data);

        // Only a successful result from the gallery pick is handled. A cancelled pick keeps the
        // earlier imagePath and file name.
        if (Ri == 230 && Re == RESULT_OK) {
            data.getData();
            // The picked Uri is turned into the path that is later passed to the presenter, and
            // the path's last name is shown to the user.
            imagePath = ImageFilePath.getPath(AddCourseActivity.this, data.getData());
            Log.e("imagePath", "" + imagePath);
            File fileImage = new File(imagePath);
            txtChooseFileName.setText(fileImage.getName());
        }
    }


    /**
     * Loads the course named by course_id and fills the form with its values. It is called only in
     * edit mode.
     */
    private void GetCourseDetails() {
        Log.e("course_id", "null" + course_id);
        onlineCoursePresenter.GetOnlineCourseDetails(this, true, course_id, new OnSuccessfulListener<OnlineCourseDetailsResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, OnlineCourseDetailsResponse onlineCourseDetailsResponse) {
                if (isSuccessful && onlineCourseDetailsResponse != null && onlineCourseDetailsResponse.isStatus() && onlineCourseDetailsResponse.getOnlineCourseDetailsModels() != null) {
                    // Only the first model in the response is used.
                    list = onlineCourseDetailsResponse.onlineCourseDetailsModels.get(0);
                    course_id = "" + list.getId();
                    edtCourseTitle.setText(list.getTitle());
                    edtDescription.setText(list.getDescription());
                    edtAmount.setText(list.getAmount());
                    Log.e("getImage_url", "null" + list.getImage_url());
                    // The amount must parse as a number, and a value above zero selects Paid. For
                    // example, "0.00" selects Free. performClick applies the same styling and
                    // enabled state as a tap.
                    if (Double.parseDouble(list.getAmount()) > 0) {
                        txtPaid.performClick();
                    } else {
                        txtFree.performClick();
                    }
                    // In edit mode the list starts empty, so after this the rows are exactly the
                    // server's videos, each with its saved id.
                    videoListModels.addAll(list.getVideoLinkModelList());
                    adapterAddCourseVideoList.notifyDataSetChanged();
                    // Selects the saved category by English name. A match is found only if the
                    // specialities response has already filled categoryArray. The selection then
                    // fires the spinner listener, which refills the subcategories.
                    if (list.getSpecialization().get(0) != null && list.getSpecialization().get(0).size() != 0 && categoryArray != null) {
                        for (int i = 0; i < categoryArray.size(); i++) {
                            if (categoryArray.get(i).getText().equals(list.getSpecialization().get(0).get(0).getName_en())) {
                                spinnerSpeciality.setSelection(i);
                                category_id = list.getSpecialization().get(0).get(0).getId();
                                category_name = list.getSpecialization().get(0).get(0).getName_en();
                                break;
                            }
                        }
                    }
                    // This list may still hold only the placeholder at this point, and in that
                    // case the category listener restores the subcategory instead.
                    if (list.getSub_specialization().get(0) != null && list.getSub_specialization().get(0).size() != 0 && subCategoryArray != null) {
                        for (int j = 0; j < subCategoryArray.size(); j++) {
                            if (subCategoryArray.get(j).getText().equals(list.getSub_specialization().get(0).get(0).getName_en())) {
                                spinnerSubSpeciality.setSelection(j);
                                subcategory_id = list.getSub_specialization().get(0).get(0).getId();
                                subcategory_name = list.getSub_specialization().get(0).get(0).getName_en();
                                break;
                            }
                        }
                    }
                    // Shows the text after the last slash as the file name. For example,
                    // ".../img/cover.png" shows "cover.png", while imagePath stays empty.
                    if (list.getImage_url() != null) {
                        String url = list.getImage_url();
                        String filename = url.substring(url.lastIndexOf('/') + 1);
                        txtChooseFileName.setText(filename);
                    }


                }
            }
        });
    }


}
