/*
 * Builds the screen where a user asks a trainer for a training session, starting from either a
 * Person or a SuggestionResponse passed in the fragment arguments. onCreateView runs three steps
 * in a fixed order: InitialView inflates the layout, binds the views and creates empty adapters;
 * SetParameter fills in the trainer's details and starts the sub-specialty and profile requests;
 * SetAction attaches every listener. Hours, the chosen online or interview type and an optional
 * percentage promo code feed SetTotalPrice and getTotalPriceAfterDiscount. Submitting validates
 * the form and hands the active day ids to SubmitRequestPresenter.UploadFile. State is shared
 * through the static submitRequestFragment reference, the static SESSION_DATE and SESSION_TIME
 * strings, and the Paper key "dialog_click".
 */
package com.bravonia.halapro.UI.Fragment.SubmitRequestFragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.PromoCode;
import com.bravonia.halapro.Model.RetrofitResponse.SuggestionResponse;
import com.bravonia.halapro.Model.SubSpeciality;
import com.bravonia.halapro.Model.TrainingTime;
import com.bravonia.halapro.Presenter.ProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.SubmitRequestPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.Dialog.AddPromoCodeDialogActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment.DaysAdapterTwo;
import com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment.SubSpecialitiesAdapter;
import com.bravonia.halapro.UI.Fragment.TrainerRatingsFragment.TrainerRatingsFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment.TrainingRequestsFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.reginald.editspinner.EditSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Extends FragmentHalaPro, whose tag and title resource are set in the constructor.
 */
public class SubmitRequestFragment extends FragmentHalaPro {

    // the fragment initialization parameters
    private static final String ARG_PERSON = "person";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_SUGGESTION = "suggested";

    /**
     * Set by the date picker as year-month-day, with the month changed from the picker's
     * zero-based index to one-based and no zero padding, so index 2 and day 7 give "-3-7" at the
     * end. It is static, so it holds the last picked value across instances.
     */
    public static String SESSION_DATE;
    /**
     * Set by the time picker through getTime, so it is in English "h:mm a" form computed in GMT+4,
     * not in the device's zone.
     */
    public static String SESSION_TIME;

    private CircleImageView imagePerson;

    /**
     * First taken from the arguments in "normal" mode, then replaced by the GetUser result. In
     * "suggest" mode it stays null until that result arrives, and SetTotalPrice and the evaluation
     * click read it.
     */
    public Person person = null;
    public SuggestionResponse suggestion = null;

    private View submitRequestView;
    private ImageView imgBackButton;
    private LinearLayout addAttachments;
    /**
     * Points at the most recently constructed instance, because the constructor assigns it. The
     * submit click reads the days adapter through it rather than through this.
     */
    public static SubmitRequestFragment submitRequestFragment;
    private static final String SUBMIT_REQUEST_FRAGMENT = "submitRequestFragment";
    private SubmitRequestPresenter submitRequestPresenter;
    private RecyclerView attachmentsRecycler;
    public AttachmentsRecyclerAdapter attachmentsRecyclerAdapter;
    public SubSpecialitiesAdapter subSpecialitiesAdapter;
    public EditSpinner subSpecialties;
    public EditSpinner trainingType;
    private DaysAdapterTwo appointmentAvailableAdapter;
    /**
     * Stays -1 until a sub-specialty is picked, then holds that item's adapter position.
     */
    public int positionSubSpecialities = -1;
    /**
     * Holds -1 for no choice, 1 for online and 2 for interview. SetTotalPrice prices nothing while
     * it is negative.
     */
    public int positionTrainingType = -1;
    public EditText numberOfHours;
    public EditText notes;
    public TextView totalPrice;
    public TextView maxPrice;
    public TextView priceAfterAddPromoCode;
    private LinearLayout promoCodeLayout;
    public TextView promoCodeTextView, doYouHavePromoCodeTextView, pressHere;
    private LinearLayout promoCodePressHere;

    private ArrayAdapter<String> trainingTypeAdapter;
    private LinearLayout interviewPriceLayout;
    public RadioButton cash, payPal;
    public TextView aboutTrainer, sessionDate, sessionTime;
    private ArrayList<String> trainingTypeList;
    public TextView interviewPrice;
    public TextView onlinePrice;
    public TextView nameTrainer;
    private Button submitRequest;
    private LinearLayout onlinePriceLayout;
    private RecyclerView appointmentsAvailableRecycler;
    private MaterialRatingBar ratingPerson;
    public TextView onlinePriceCurrency, interviewPriceCurrency;
    private Calendar calendar;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Holds "normal" for a Person argument and "suggest" for a SuggestionResponse argument. It
     * decides which object supplies the photo, name and description.
     */
    public String mType = "normal";
    /**
     * Holds the id of the Person or of the suggestion. It stays 0 when neither is given, and the
     * promo dialog then gets no teacher_id extra.
     */
    public int userId;
    private LinearLayout layEvaluation;
    private ImageView removePromoCode;
    private PromoCode promoCode = null;
    /**
     * The price before any discount. It is kept after each calculation so setPromoCode can show a
     * discounted price without recomputing.
     */
    public double totalPriceValue;
    /**
     * Holds the raw text of the hours field, copied by the text watcher. The empty string means no
     * hours have been entered.
     */
    String mNumberOfHours = "";
    /**
     * Stops a second submit while one is in progress. Every early exit of the submit click clears
     * it, and so does a failed upload.
     */
    private boolean isLoading;
    /**
     * Registers the tag and toolbar title and creates the presenter. It also publishes this
     * instance as the static submitRequestFragment.
     */
    public SubmitRequestFragment() {
        setTagHalaProFragment(SUBMIT_REQUEST_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.submit_of_request);
        submitRequestPresenter = new SubmitRequestPresenter();
        submitRequestFragment = this;
        isLoading = false;
    }


    /**
     * SetParameter finds the Person under ARG_PERSON and takes "normal" mode.
     */
    public static SubmitRequestFragment newInstance(Person person) {
        SubmitRequestFragment submitRequestFragment = newInstance();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PERSON, person);
        submitRequestFragment.setArguments(args);
        Log.e("Person", "Person");
        return submitRequestFragment;
    }

    /**
     * Stores the suggestion under ARG_SUGGESTION. SetParameter reads it and switches to "suggest"
     * mode.
     */
    public static SubmitRequestFragment newInstance(SuggestionResponse suggestion) {
        SubmitRequestFragment submitRequestFragment = newInstance();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SUGGESTION, suggestion);
        submitRequestFragment.setArguments(args);
        Log.e("SuggestionResponse", "SuggestionResponse");

        return submitRequestFragment;
    }

    /**
     * Stores two plain strings under ARG_PARAM1 and ARG_PARAM2 in place of a Person or suggestion.
     */
    public static SubmitRequestFragment newInstance(String param1, String param2) {
        SubmitRequestFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment with no arguments. The other factories all build on it.
     */
    public static SubmitRequestFragment newInstance() {
        SubmitRequestFragment fragment = new SubmitRequestFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return submitRequestView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated without attaching it to the container, because the fragment
        // framework adds the returned view itself.
        submitRequestView = inflater.inflate(R.layout.layout_create_training_request_new, container, false);
        onInitView();
        calendar = Calendar.getInstance();

        // Paper must be initialised before book() is used. Writing true here opens the gate that
        // the promo-code click checks and closes.
        Paper.init(getContext());
        Paper.book().write("dialog_click", true);

        trainingTypeList = new ArrayList<>();
        // requireNonNull throws if the fragment has no context when the adapters are built.
        trainingTypeAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getContext()), R.layout.layout_list_item_simple_text, trainingTypeList);
        attachmentsRecyclerAdapter = new AttachmentsRecyclerAdapter(getContext(), new ArrayList<>());
        subSpecialitiesAdapter = new SubSpecialitiesAdapter(Objects.requireNonNull(getContext()), new ArrayList<SubSpeciality>());
        appointmentAvailableAdapter = new DaysAdapterTwo(getContext(), new ArrayList<TrainingTime>());
    }

    private void SetParameter() {
        getContentActivity().HideToolbar();
        // When the app language equals ConstantsOfApp.AR, the back arrow is turned 180 degrees so
        // it points the other way.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            imgBackButton.setRotation(180);
        }
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Shows an amount of 0 in the app currency until hours and a training type give a real
        // total.
        totalPrice.setText(getString(R.string.amount).concat(" ").concat("0"+" ").concat(ConstantsOfApp.getCurrency(getContext())));        // Setting the adapter
        attachmentsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        attachmentsRecycler.setAdapter(attachmentsRecyclerAdapter);
        subSpecialties.setAdapter(subSpecialitiesAdapter);
        appointmentsAvailableRecycler.setAdapter(appointmentAvailableAdapter);

        // The two argument checks run one after the other. If both keys are present, the
        // suggestion block runs last, so "suggest" mode and the suggestion's id win.
        if (getArguments() != null) {
            if (getArguments().getSerializable(ARG_PERSON) != null) {
                mType = "normal";
                person = new Person();

                person = (Person) getArguments().getSerializable(ARG_PERSON);
                userId = person.getId();
            }
        }

        if (getArguments() != null) {
            if (getArguments().getSerializable(ARG_SUGGESTION) != null) {
                mType = "suggest";
                suggestion = new SuggestionResponse();

                suggestion = (SuggestionResponse) getArguments().getSerializable(ARG_SUGGESTION);
                userId = suggestion.getId();
            }
        }
        // Must run after userId is chosen, since the sub-specialties are requested for that id.
        submitRequestPresenter.GetSubSpecialtiesWithTeacher(getContext(), this, userId, null);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_img_person_default);
        requestOptions.error(R.drawable.ic_img_person_default);
        // The photo URL is ConstantsOfApp.baseImageUrlEn followed by the stored path. Glide shows
        // the default person icon while loading and on error.
        if (mType == "normal") {
            Glide.with(getContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(ConstantsOfApp.baseImageUrlEn.concat(person.getPhotoUrl()))
                    .into(imagePerson);
            Log.e("getPhotoUrl", "getPhotoUrl : " + ConstantsOfApp.baseImageUrlEn.concat(person.getPhotoUrl()));
        } else {
            if (suggestion.getPhoto() != null) {
                Log.e("getPhoto", "getPhoto : " + suggestion.getPhoto());
                Glide.with(getContext())
                        .setDefaultRequestOptions(requestOptions)
                        .load(ConstantsOfApp.baseImageUrlEn.concat(suggestion.getPhoto()))
                        .into(imagePerson);
            } else {
                Toast.makeText(getContext(), "No Image", Toast.LENGTH_SHORT).show();
            }
        }

        // Only "normal" mode shows the price cards and the matching checkboxes. In "suggest" mode
        // they keep the visibility set in the layout.
        if (mType == "normal") {
            if (person.isOnline()) {
                onlinePriceLayout.setVisibility(View.VISIBLE);
                onlinePrice.setText(String.valueOf(person.getOnlinePrice()).concat(" " + ConstantsOfApp.getCurrency(getContext())).concat("/").concat(getString(R.string.hr)));
                online_CheckBox.setVisibility(View.VISIBLE);
            } else {
                online_CheckBox.setVisibility(View.GONE);
            }

            if (person.isInterview()) {
                interviewPriceLayout.setVisibility(View.VISIBLE);
                interviewPrice.setText(String.valueOf(person.getInterviewPrice()).concat(" " + ConstantsOfApp.getCurrency(getContext())).concat("/").concat(getString(R.string.hr)));
                interview_CheckBox.setVisibility(View.VISIBLE);
            } else {
                interview_CheckBox.setVisibility(View.GONE);
            }
        }

        trainingTypeAdapter.notifyDataSetChanged();

        if (mType == "normal") {
            ratingPerson.setRating(person.getRating());
            try {
                nameTrainer.setText(person.getName());
            } catch (Exception e) {
                nameTrainer.setText(person.getName());
                e.printStackTrace();
            }
            // A Person hides the about text when the description is empty. A suggestion hides it
            // only when the description is null.
            if (person.getDescription().isEmpty()) {
                aboutTrainer.setVisibility(View.GONE);
            } else {
                aboutTrainer.setText(person.getDescription());
            }
        } else {
            nameTrainer.setText(suggestion.getFirst_name() + " " + suggestion.getLast_name());
            if (suggestion.getDescription() == null) {
                aboutTrainer.setVisibility(View.GONE);
            } else {
                aboutTrainer.setText(suggestion.getDescription());
            }
        }

        ProfileFragmentPresenter profileFragmentPresenter = new ProfileFragmentPresenter();
        // The fetched profile replaces person, so later prices and days come from the server copy.
        // The days list is a fixed-height RecyclerView: a single day gets one DP30-high row, and n
        // days get n times DP25, so 3 days make it 3 × DP25 tall.
        profileFragmentPresenter.GetUser(getContext(), userId, true, new OnSuccessfulListener<Person>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, Person result) {
                // Nothing to fill once the screen is left.
                if (isSuccessful && getContext() != null) {
                    appointmentAvailableAdapter.setRemoveMargin(true);
                    person = result;
                    int height_DP25 = (int) getResources().getDimension(R.dimen.DP25);
                    int height = person.getDays().size() == 1 ? (int) getResources().getDimension(R.dimen.DP30) : height_DP25;
                    appointmentsAvailableRecycler.getLayoutParams().height = height * person.getDays().size();
                    appointmentAvailableAdapter.addAll(person.getDays());
                }
            }
        });
    }

    /**
     * Wires submit, attachments, the training-type checkboxes, sub-specialty choice, hours, promo
     * code, payment, ratings, and the date and time pickers.
     */
    private void SetAction() {
        submitRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantsOfApp.ShowProgressDialog(getContext());
                ConstantsOfApp.hideKeyboard(getContentActivity());


                // A second tap while a request is running only shows a toast.
                if (isLoading) {
                    Toast.makeText(getContext(), R.string.submitting_request, Toast.LENGTH_SHORT).show();
                } else {
                    isLoading = true;
                    // The checks run in order: the presenter's IsAnyFieldEmpty must return true,
                    // at least one day must be active, and the date and time labels must no longer
                    // read the literal "Session Date" and "Session Time". Each failed check
                    // dismisses the progress dialog and clears isLoading.
                    if (submitRequestPresenter.IsAnyFieldEmpty(getContext(), SubmitRequestFragment.this)) {
                        if (submitRequestFragment.getAppointmentAvailableAdapter().getDaysIdActive().size() != 0) {
                            if (!sessionDate.getText().toString().equals("Session Date")) {
                                if (!sessionTime.getText().toString().equals("Session Time")) {
                                    // Starts the upload at index 0 with an empty list and the
                                    // active day ids. Success opens TrainingRequestsFragment;
                                    // failure only clears isLoading so the user can submit again.
                                    submitRequestPresenter.UploadFile(getContext(), 0, new ArrayList<>(), submitRequestFragment.getAppointmentAvailableAdapter().getDaysIdActive(), new OnSuccessfulListener<Integer>() {
                                        @Override
                                        public void OnSuccessful(boolean isSuccessful, Integer result) {
                                            if (isSuccessful) {
                                                ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(TrainingRequestsFragment.newInstance(), true);
                                            } else {
                                                isLoading = false;
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(getContext(), R.string.you_must_select_at_least_a_time, Toast.LENGTH_SHORT).show();
                                    ConstantsOfApp.DismissProgressDialog();
                                    isLoading = false;
                                }
                            } else {
                                Toast.makeText(getContext(), R.string.you_must_select_at_least_a_date, Toast.LENGTH_SHORT).show();
                                ConstantsOfApp.DismissProgressDialog();
                                isLoading = false;
                            }
                        } else {
                            Toast.makeText(getContext(), R.string.you_must_select_at_least_one_day, Toast.LENGTH_SHORT).show();
                            ConstantsOfApp.DismissProgressDialog();
                            isLoading = false;
                        }
                    } else {
                        ConstantsOfApp.DismissProgressDialog();
                        isLoading = false;
                    }
                }
            }
        });

        addAttachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file chooser opens only when both storage permissions are already granted.
                // Otherwise both are requested under request code 120, and this click does nothing
                // more.
                if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    GetFile();
                } else {
                    ActivityCompat.requestPermissions(getContentActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 120);
                }
            }
        });


        // The two checkboxes act as one choice: checking one sets the type, reprices and unchecks
        // the other. Unchecking a box leaves positionTrainingType unchanged.
        online_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    positionTrainingType = 1;
                    SetTotalPrice();
                    interview_CheckBox.setChecked(false);
                }
            }
        });

        interview_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    positionTrainingType = 2;
                    SetTotalPrice();
                    online_CheckBox.setChecked(false);
                }
            }
        });

        subSpecialties.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears any validation error shown on the field, then shows the chosen name and
                // records its position.
                submitRequestFragment.subSpecialties.setError(null);
                subSpecialties.setText(subSpecialitiesAdapter.getItem(position).getName());
                positionSubSpecialities = position;
            }
        });

        // Both onTextChanged and afterTextChanged copy the whole field and reprice, so each edit
        // recalculates twice, both times from the same text.
        numberOfHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mNumberOfHours = numberOfHours.getText().toString();
                SetTotalPrice();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mNumberOfHours = numberOfHours.getText().toString();
                SetTotalPrice();
            }
        });

        promoCodePressHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on InitialView having written "dialog_click". The flag is set to false
                // before the dialog starts, so repeated taps open only one dialog until the key is
                // written true again.
                if (Paper.book().read("dialog_click").equals(true)) {
                    Paper.book().write("dialog_click", false);
                    Intent addPromoDialogIntent = new Intent(getContentActivity(), AddPromoCodeDialogActivity.class);

                    try {
                        // Extras are added only when known. Hours of "1.5" make parseInt throw;
                        // the catch skips hour_no, but teacher_id is already set and the dialog
                        // still opens.
                        if (userId != 0) {
                            addPromoDialogIntent.putExtra("teacher_id", userId);
                        }
                        if (!mNumberOfHours.isEmpty()) {
                            int hourNo = Integer.parseInt(mNumberOfHours);
                            addPromoDialogIntent.putExtra("hour_no", hourNo);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    startActivity(addPromoDialogIntent);
                }

            }
        });

        removePromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null drops the promo and shows the "press here" prompt again.
                setPromoCode(null);
            }
        });

        cash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing cash hides all promo-code views. Leaving cash restores them according
                // to the current promo code.
                isCash(isChecked);
            }
        });

        layEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ratings open only for a trainer profile and only for a user who is not a
                // visitor.
                if(person.isTrainer()){
                    if (!ContentActivity.isVisitor) {
                        getContentActivity().LoadFragment(TrainerRatingsFragment.newInstance(person), false);
                    }
                }
            }
        });

        sessionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date of the Calendar captured in InitialView, not the
                // current moment.
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                int month = monthOfYear;
                                month++;
                                SESSION_DATE = year+"-"+month+"-"+dayOfMonth;
                                Log.e("DATE",SESSION_DATE);
                                // The label shows day/month/year, while SESSION_DATE keeps
                                // year-month-day for the request.
                                sessionDate.setText(dayOfMonth + "/" + month + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                // The minimum is one second before now, so today can still be picked and earlier
                // days cannot.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        sessionTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHour = calendar.get(Calendar.HOUR_OF_DAY);
                mMinute = calendar.get(Calendar.MINUTE);
                // The final false makes the picker use a 12-hour clock.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        SESSION_TIME = getTime(hourOfDay, minute);
                        sessionTime.setText(getDefaultTime(hourOfDay, minute));
                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });


    }

    /**
     * Builds a java.sql.Time for the picked hour and minute in the default zone and formats it
     * with the default zone and locale, so the picked time comes back unchanged. For example, 14
     * and 5 give "2:05 PM" in an English locale.
     */
    private String getDefaultTime(int hourOfDay, int minute) {

        Time time = new Time(hourOfDay, minute, 0);
        return new SimpleDateFormat("h:mm a").format(time);

    }

    /**
     * Builds the same Time in the device's zone but formats it in GMT+4, so the text moves by the
     * gap between the two zones. Picking 14:05 on a device set to GMT+0 gives "6:05 PM"; on a
     * GMT+4 device it stays "2:05 PM".
     */
    private String getTime(int hourOfDay, int minute) {

        Time time = new Time(hourOfDay, minute, 0);
        // The server's form, in English digits and AM/PM whatever the app's language.
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT+4"));
        return format.format(time);

    }

    private void SetTotalPrice() {
        // Prices only when hours text exists and a type is chosen, and reads the hourly price from
        // person. Otherwise the amount label goes back to 0, while totalPriceValue and the
        // discount label keep their last values.
        if (!mNumberOfHours.equals("") && positionTrainingType >= 0) {
            double numberOfHours = Double.parseDouble(mNumberOfHours.trim());
            double onLinePrice = person.getOnlinePrice();
            double interviewPrice = person.getInterviewPrice();
            totalPriceValue = 0;
            if (positionTrainingType == 1) {
                // Three hours at an online price of 50 give 150.0. With a 10 percent promo the
                // discount label then shows 135.
                totalPriceValue = numberOfHours * person.getOnlinePrice();
            } else if (positionTrainingType == 2) {
                totalPriceValue = numberOfHours * person.getInterviewPrice();
            }
            // Passed through ConstantsOfApp.GetNumberDouble with 2 before being shown and stored.
            totalPriceValue = ConstantsOfApp.GetNumberDouble(totalPriceValue, 2);

            priceAfterAddPromoCode.setText(getString(R.string.price_after_discount_add) + " " + getTotalPriceAfterDiscount(promoCode, totalPriceValue));
            totalPrice.setText(getString(R.string.amount).concat(" ").concat(String.valueOf(totalPriceValue)).concat(" ").concat(ConstantsOfApp.getCurrency(getContext())));
        } else {
            totalPrice.setText(getString(R.string.amount).concat(" ").concat("0"+" ").concat(ConstantsOfApp.getCurrency(getContext()))) ;
        }
    }

    /**
     * Must run after inflation, since every lookup searches submitRequestView. The two checkboxes
     * use ids named after CreateRequestFragment.
     */
    private void onInitView() {
        imagePerson = submitRequestView.findViewById(R.id.image_person_CircleImageView_SubmitRequestFragment);
        sessionTime = submitRequestView.findViewById(R.id.sessionTime);
        sessionDate = submitRequestView.findViewById(R.id.sessionDate);
        ratingPerson = submitRequestView.findViewById(R.id.rating_person_MaterialRatingBar_SubmitRequestFragment);
        onlinePrice = submitRequestView.findViewById(R.id.online_price_TextView_SubmitRequestFragment);
        interviewPrice = submitRequestView.findViewById(R.id.interview_price_TextView_SubmitRequestFragment);
        aboutTrainer = submitRequestView.findViewById(R.id.about_trainer_TextView_SubmitRequestFragment);
        subSpecialties = submitRequestView.findViewById(R.id.sub_specialties_EditText_SubmitRequestFragment);
        numberOfHours = submitRequestView.findViewById(R.id.number_of_hours_EditText_SubmitRequestFragment);
        totalPrice = submitRequestView.findViewById(R.id.total_price_EditText_SubmitRequestFragment);
        onlinePriceCurrency = submitRequestView.findViewById(R.id.online_price_currency_TextView_SubmitRequestFragment);
        interviewPriceCurrency = submitRequestView.findViewById(R.id.interview_price_currency_TextView_SubmitRequestFragment);
        notes = submitRequestView.findViewById(R.id.notes_EditText_SubmitRequestFragment);
        addAttachments = submitRequestView.findViewById(R.id.add_attachments_ConstraintLayout_SubmitRequestFragment);
        attachmentsRecycler = submitRequestView.findViewById(R.id.attachments_RecyclerView_SubmitRequestFragment);
        nameTrainer = submitRequestView.findViewById(R.id.name_trainer_TextView_SubmitRequestFragment);
        submitRequest = submitRequestView.findViewById(R.id.submit_request_Button_SubmitRequestFragment);
        cash = submitRequestView.findViewById(R.id.cash_RadioButton_SubmitRequestFragment);
        payPal = submitRequestView.findViewById(R.id.pay_pal_RadioButton_SubmitRequestFragment);
        appointmentsAvailableRecycler = submitRequestView.findViewById(R.id.appointments_available_RecyclerView_SubmitRequestFragment);

        onlinePriceLayout = submitRequestView.findViewById(R.id.hourly_online_price_CardView_SubmitRequestFragment);
        interviewPriceLayout = submitRequestView.findViewById(R.id.hourly_interview_price_CardView_SubmitRequestFragment);

        priceAfterAddPromoCode = submitRequestView.findViewById(R.id.priceAfterAddPromoCode_TextView_SubmitRequestFragment);

        promoCodeLayout = submitRequestView.findViewById(R.id.promoCode_LinearLayout_SubmitRequestFragment);
        promoCodeTextView = submitRequestView.findViewById(R.id.promoCode_TextView_SubmitRequestFragment);
        removePromoCode = submitRequestView.findViewById(R.id.removePromoCode_ImageView_SubmitRequestFragment);


        doYouHavePromoCodeTextView = submitRequestView.findViewById(R.id.doYouHavePromoCode_TextView_SubmitRequestFragment);
        promoCodePressHere = submitRequestView.findViewById(R.id.promoCodePressHere_LinearLayout_SubmitRequestFragment);
        pressHere = submitRequestView.findViewById(R.id.pressHere_TextView_SubmitRequestFragment);

        online_CheckBox = submitRequestView.findViewById(R.id.online_CheckBox_CreateRequestFragment);
        interview_CheckBox = submitRequestView.findViewById(R.id.interview_CheckBox_CreateRequestFragment);

        imgBackButton = submitRequestView.findViewById(R.id.imgBackButton);
        layEvaluation = submitRequestView.findViewById(R.id.layEvaluation);
    }


    /**
     * Asks for any file type through ACTION_GET_CONTENT. It starts from the activity with request
     * code 210, so the result goes to the activity's onActivityResult rather than to this
     * fragment.
     */
    public void GetFile() {
        Intent myIntent = new Intent(Intent.ACTION_GET_CONTENT);
        myIntent.setType("*/*");
        getContentActivity().startActivityForResult(myIntent, 210);
    }

    /**
     * Read by the submit click for the ids of the days the user made active.
     */
    public DaysAdapterTwo getAppointmentAvailableAdapter() {
        return appointmentAvailableAdapter;
    }


    /**
     * Bound in onInitView like the other views. Each checkbox's listener unchecks the other.
     */
    CheckBox online_CheckBox;
    CheckBox interview_CheckBox;

    /**
     * A checked cash button hides the prompt, the discounted price and the code row. Unchecking
     * re-applies the stored promo code, so the views match it again.
     */
    public void isCash(boolean isChecked) {

        if (isChecked) {
            promoCodePressHere.setVisibility(View.GONE);
            priceAfterAddPromoCode.setVisibility(View.GONE);
            promoCodeLayout.setVisibility(View.GONE);
        } else {
            setPromoCode(promoCode);
        }
    }

    public PromoCode getPromoCode() {
        return promoCode;
    }

    /**
     * Stores the code and switches between two states. With a code, the row and the discounted
     * price show and the prompt hides; with null, only the prompt shows.
     */
    public void setPromoCode(PromoCode promoCode) {
        this.promoCode = promoCode;
        if (promoCode != null) {
            promoCodePressHere.setVisibility(View.GONE);
            priceAfterAddPromoCode.setVisibility(View.VISIBLE);
            promoCodeLayout.setVisibility(View.VISIBLE);
            promoCodeTextView.setText(promoCode.getCode());
            priceAfterAddPromoCode.setText(getString(R.string.price_after_discount_add) + " " + getTotalPriceAfterDiscount(promoCode, totalPriceValue));
        } else {
            promoCodePressHere.setVisibility(View.VISIBLE);
            priceAfterAddPromoCode.setVisibility(View.GONE);
            promoCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The discount is a percentage of the total: 200 with a discount of 15 gives 200 − 30 = 170,
     * passed through GetNumberDouble. Without a code it returns 0; setPromoCode hides that label
     * then, but SetTotalPrice still writes it.
     */
    private double getTotalPriceAfterDiscount(PromoCode promoCode, double totalPriceValue) {
        if (promoCode != null) {
            double totalPrice = totalPriceValue - ((promoCode.getDiscount() * totalPriceValue) / 100);
            return ConstantsOfApp.GetNumberDouble(totalPrice);
        }

        return 0;
    }


}
