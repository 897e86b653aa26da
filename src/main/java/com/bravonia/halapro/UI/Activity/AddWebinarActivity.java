/*
 * Presents a form to create a webinar or, when the "page" extra is anything other than "add", to
 * edit the webinar passed as the serialized "webinarObj" extra. onCreate binds the views.
 * SetParameter then fills the form, loads categories from the server into the category spinner,
 * and wires the two spinners so that picking a category refills the sub-category list and records
 * category_id and subcategory_id. The date and time pickers write plain text into txtDate and
 * txtTime, and onTimeSet reads txtDate back, so the date should be picked first. The send button
 * validates every field, submits through AddWebinarPresenter, and on success restarts the task at
 * the webinar list.
 */
package com.bravonia.halapro.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.SearchResultWebinarModel;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarSpecialitiesResponse;
import com.bravonia.halapro.Model.WebinarSpecialitiesModel;
import com.bravonia.halapro.Model.WebinarSubSpecialitiesModel;
import com.bravonia.halapro.Presenter.AddWebinarPresenter;
import com.bravonia.halapro.Presenter.WebinarSpecilaitiesPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class AddWebinarActivity extends AppCompatActivity implements View.OnClickListener,TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener  {
    private ImageView imgBackButton;
    private RelativeLayout mainLayout;
    public TextView txtTitle, txtDate, txtTime;
    public Spinner spinnerCategory, spinnerSubCategory;
    public EditText edtTitle, edtDescription, edtPrice;
    public Button buttonSend;
    /**
     * Webinar being edited, read from the intent; it stays null in add mode.
     */
    public SearchResultWebinarModel list;
    /**
     * Screen mode taken from the "page" extra; it stays empty when the extra is absent, and
     * SetParameter treats that like edit because it only tests for "add".
     */
    String page = "";
    private WebinarSpecilaitiesPresenter webinarSpecilaitiesPresenter;
    /**
     * Index 0 holds the placeholder row added in SetParameter before the server categories are
     * appended, so real categories start at index 1.
     */
    private ArrayList<WebinarSpecialitiesModel> categoryArray = new ArrayList<>();
    /**
     * Refilled in place rather than replaced, so the adapter built over it in SetParameter only
     * needs notifying.
     */
    private ArrayList<WebinarSubSpecialitiesModel> subCategoryArray = new ArrayList<>();
    private AddWebinarPresenter addWebinarPresenter;
    /**
     * Ids are kept as strings, and an empty string means nothing has been chosen yet, which
     * validation rejects.
     */
    public String category_id = "", subcategory_id = "";
    CustomArrayAdapter adapter;
    ProgressBar ProgressBar;
    /**
     * These flags make the edit-mode preselection of category and sub-category run only on the
     * first category load and the first real category selection, not on later user changes.
     */
    boolean isCategoryOneTime = true, isSubCategoryOneTime = true;
    WebinarSubcategoryAdapter webinarSubcategoryAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_webinar);
        // Views must be bound before SetParameter writes to them and before ClickListener attaches
        // handlers to them.
        InitialView();
        SetParameter();
        ClickListener();
    }

    private void InitialView() {
        imgBackButton = findViewById(R.id.imgBackButton);
        mainLayout = findViewById(R.id.mainLayout);

        txtTitle = findViewById(R.id.txtTitle);
        edtTitle = findViewById(R.id.edtTitle);
        txtDate = findViewById(R.id.txtDate);
        txtTime = findViewById(R.id.txtTime);
        spinnerCategory = findViewById(R.id.spinnerCategory);
        spinnerSubCategory = findViewById(R.id.spinnerSubCategory);
        edtPrice = findViewById(R.id.edtPrice);
        edtDescription = findViewById(R.id.edtDescription);
        buttonSend = findViewById(R.id.buttonSend);
        ProgressBar = findViewById(R.id.ProgressBar);



    }


    private void SetParameter() {
        if (getIntent() != null && getIntent().getStringExtra("page") != null) {
            page = getIntent().getStringExtra("page");
        }
        if (page.equals("add")) {
            txtTitle.setText(getResources().getString(R.string.add_webinar));
        } else {
            txtTitle.setText(getResources().getString(R.string.edit_webinar));
            // Only the text fields are prefilled here; the spinners are preselected later, once
            // the categories arrive.
            if (getIntent() != null && getIntent().getSerializableExtra("webinarObj") != null) {
                list = (SearchResultWebinarModel) getIntent().getSerializableExtra("webinarObj");
                if (list != null) {
                    edtTitle.setText(list.getWebinar_name());
                }
                edtDescription.setText(list.getWebinar_description());
                txtDate.setText(list.getStart_date());
                txtTime.setText(list.getStart_time());
                edtPrice.setText(list.getPrice());
            }

        }

        // Arabic switches the layout to right-to-left; in left-to-right the back image is turned
        // 180 degrees so that it points the other way.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_RTL);
            imgBackButton.setRotation(0);
        } else {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_LTR);
            imgBackButton.setRotation(180);
        }
        // Placeholder with id 0 at index 0. CustomArrayAdapter disables that row, and the
        // selection listener skips it by matching its text.
        categoryArray.add(new WebinarSpecialitiesModel(0, "", getString(R.string.select_category), "", null));

        // The sub-category spinner holds only its placeholder until a category is chosen.
        subCategoryArray.add(new WebinarSubSpecialitiesModel(0, getString(R.string.select_sub_category), false));
        webinarSubcategoryAdapter = new WebinarSubcategoryAdapter(this, R.layout.adapter_custom_spinner, subCategoryArray);
        spinnerSubCategory.setAdapter(webinarSubcategoryAdapter);
        webinarSubcategoryAdapter.notifyDataSetChanged();

        webinarSpecilaitiesPresenter = new WebinarSpecilaitiesPresenter();
        addWebinarPresenter = new AddWebinarPresenter();

        // The progress bar stays visible until the category request returns, whether it succeeds
        // or fails.
        ProgressBar.setVisibility(View.VISIBLE);
        webinarSpecilaitiesPresenter.GetWebinarSpecilities(AddWebinarActivity.this, true, new OnSuccessfulListener<WebinarSpecialitiesResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, WebinarSpecialitiesResponse object) {
                ProgressBar.setVisibility(View.GONE);
                if (isSuccessful) {
                    // Categories are appended after the placeholder; on a failed or empty response
                    // the category spinner is given no adapter at all.
                    if (object != null && object.isStatus() && object.webinarSpecialitiesModels != null) {
                        categoryArray.addAll(object.webinarSpecialitiesModels);
                        // An empty page string makes the adapter show getText for each row and
                        // disable row 0.
                        adapter = new CustomArrayAdapter(AddWebinarActivity.this, R.layout.adapter_custom_spinner, categoryArray, "");
                        spinnerCategory.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        if (isCategoryOneTime) {
                            isCategoryOneTime = false;
                            // Matches the webinar's first category, by its English name, against
                            // each row's display text. category_id is set right after
                            // setSelection, so when the selection listener reports this row it
                            // sees the same id and does not clear subcategory_id.
                            if (page.equals("edit") && list != null && categoryArray != null) {
                                Log.e("categoryArray", categoryArray.size() + "");
                                for (int i = 0; i < categoryArray.size(); i++) {
                                    if (categoryArray.get(i).getText().equals(list.getCategory_name().get(0).getName_en())) {
                                        spinnerCategory.setSelection(i);
                                        category_id = categoryArray.get(i).getId() + "";
                                    }
                                }
                            }
                        }


                    }

                }

            }
        });

        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Skips the placeholder row, recognised by its text, so category_id stays empty
                // until a real category is picked.
                if (categoryArray != null && !categoryArray.get(position).getText().equals(getString(R.string.select_category))) {
                    // The spinner reports the same category again on layout, so the chosen
                    // sub-category is cleared only when the category really changes.
                    boolean categoryChanged = !category_id.equals(categoryArray.get(position).getId() + "");
                    category_id = categoryArray.get(position).getId() + "";
                    // Rebuilds the sub-category list with the placeholder first and then the
                    // picked category's own sub-specialities; for example, a category with three
                    // gives four rows.
                    subCategoryArray.clear();
                    subCategoryArray.add(new WebinarSubSpecialitiesModel(0, getString(R.string.select_sub_category), false));
                    subCategoryArray.addAll(categoryArray.get(position).getWebinarSubSpecialitiesModels());
                    webinarSubcategoryAdapter.notifyDataSetChanged();
                    if (categoryChanged) {
                        subcategory_id = "";
                        spinnerSubCategory.setSelection(0);
                    }


                    // Runs only on the first real category selection. In edit mode it selects the
                    // row whose text matches the webinar's first sub-category English name and
                    // records that row's id.
                    if (isSubCategoryOneTime) {
                        isSubCategoryOneTime = false;
                        if (page.equals("edit") && list != null && subCategoryArray != null) {

                            for (int i = 0; i < subCategoryArray.size(); i++) {
                                if (subCategoryArray.get(i).getText().equals(list.getSub_category_name().get(0).getName_en())) {
                                    spinnerSubCategory.setSelection(i);
                                    subcategory_id = subCategoryArray.get(i).getId() + "";
                                }
                            }
                        }
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the placeholder row changes nothing, so subcategory_id keeps its last
                // value.
                if (subCategoryArray != null && !subCategoryArray.get(position).getText().equals(getString(R.string.select_sub_category))) {
                    subcategory_id = subCategoryArray.get(position).getId() + "";

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void ClickListener() {
        imgBackButton.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        txtTime.setOnClickListener(this);
        buttonSend.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered in ClickListener, compared by identity.
        if (v == imgBackButton) {
            finish();
        } else if (v == txtDate) {
            Calendar now = Calendar.getInstance();
            // The picker opens on today. Its minimum is set to one second before now, so today
            // itself can still be picked.
            DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            now.setTimeInMillis(System.currentTimeMillis() - 1000);
            dpd.setMinDate(now);
            dpd.show(this.getFragmentManager(), "Datepickerdialog");
        } else if (v == txtTime) {
            Calendar currentTime = Calendar.getInstance();
            // Opens on the current hour and minute, in 24-hour mode.
            TimePickerDialog tpd = TimePickerDialog.newInstance(this, currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), true);

            currentTime.setTimeZone(TimeZone.getTimeZone("UTC+4"));
            tpd.show(this.getFragmentManager(), "Timepickerdialog");

        } else if (v == buttonSend) {
            // Both branches disable the button and show progress until the reply arrives, so one
            // tap sends one request. The button is re-enabled whatever the result, and on failure
            // the form stays as filled.
            if (validation()) {
                if (page.equals("add")) {
                    buttonSend.setEnabled(false);
                    ProgressBar.setVisibility(View.VISIBLE);
                    // On success the task is cleared and ContentActivity opens on the webinar list
                    // fragment, so pressing back cannot return to this form.
                    AddWebinarPresenter.GetAddWebinar(AddWebinarActivity.this, this, category_id, subcategory_id, true, new OnSuccessfulListener<JsonObject>() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful, JsonObject object) {
                            buttonSend.setEnabled(true);
                            ProgressBar.setVisibility(View.GONE);
                            if (isSuccessful && object != null) {
                                // The notification is sent only after an add, not after an edit.
                                sendNotification();
                                Toast.makeText(AddWebinarActivity.this, "Webinar Added successfully", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(AddWebinarActivity.this, ContentActivity.class);
                                intent.putExtra("fragment_name", "WebinarListFragment");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } else {
                    buttonSend.setEnabled(false);
                    ProgressBar.setVisibility(View.VISIBLE);
                    AddWebinarPresenter.GetEditWebinar(AddWebinarActivity.this, this, category_id, subcategory_id, true, new OnSuccessfulListener<JsonObject>() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful, JsonObject object) {
                            buttonSend.setEnabled(true);
                            ProgressBar.setVisibility(View.GONE);
                            if (isSuccessful && object != null) {
                                Log.e("isSuccessful", "" + object);
                                Toast.makeText(AddWebinarActivity.this, "Webinar edited successfully", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(AddWebinarActivity.this, ContentActivity.class);
                                intent.putExtra("fragment_name", "WebinarListFragment");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Two chained calls: first fetch the user by the stored person's id, then request the
     * notification with an empty first argument and that user's email. A failed or empty user
     * lookup ends the chain silently, and the notification result is only logged.
     */
    private void sendNotification() {
        AddWebinarPresenter.GetUser(this, ConstantsOfApp.GetPerson().getId(), true, new OnSuccessfulListener<Person>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, Person person) {
                if (!isSuccessful || person == null) {
                    return;
                }
                AddWebinarPresenter.GetNotificationMessage(AddWebinarActivity.this, true, "", person.getEmail(), new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful) {
                        super.OnSuccessful(isSuccessful);
                        Log.e("NotificationSent", "Success");                    }
                });
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1. Parts are unpadded, so month index 0 and
        // day 5 give year-1-5. onTimeSet splits this text on "-" again.
        String date = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        txtDate.setText(date);

    }

    /**
     * The hour and minute on the chosen date (today while none is chosen) must not be before now.
     * The text is unpadded, e.g. 9:5:0.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Calendar datetime = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        String time = hourOfDay + ":" + minute + ":" + second;
        // With no date chosen the split yields one part, so datetime keeps today's date. Otherwise
        // the month is turned back into Calendar's zero-based form.
        String[] date = txtDate.getText().toString().split("-");
        if (date.length == 3)
            datetime.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        datetime.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are left as they were when datetime was created, so the check
        // compares the chosen date, hour and minute with the current moment.
        if (datetime.getTimeInMillis() >= c.getTimeInMillis()) {
            //it's after current
            txtTime.setText(time);
        } else {
            //it's before current
            txtTime.setText("");
            Toast.makeText(getApplicationContext(), "Invalid Time", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Checks the fields in form order and stops at the first empty one: title, description, date,
     * time, category, sub-category, price. Text fields get an inline error and the others get a
     * toast.
     */
    public Boolean validation() {
        if (edtTitle.getText().toString().equals("")) {
            edtTitle.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        }
        if (edtDescription.getText().toString().equals("")) {
            edtDescription.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        }
        if (txtDate.getText().toString().equals("")) {
            Toast.makeText(AddWebinarActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (txtTime.getText().toString().equals("")) {
            Toast.makeText(AddWebinarActivity.this, "Select Time", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (category_id.equals("")) {
            Toast.makeText(AddWebinarActivity.this, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (subcategory_id.equals("")) {
            Toast.makeText(AddWebinarActivity.this, getString(R.string.select_sub_category), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtPrice.getText().toString().equals("")) {
            edtPrice.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        }
        return true;
    }
}
