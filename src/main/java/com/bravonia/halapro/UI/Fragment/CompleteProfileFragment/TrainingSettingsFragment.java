/*
 * Lets a trainer choose online and/or interview course types with an hourly price for each, then
 * sends them through CompleteProfileFragmentPresenter.AddTrainingSettings. onCreateView looks up
 * the views first. SetParameter then wires back navigation and reads the "isUpdated" string from
 * Paper to choose between the profile-completion wording and a save-only editing mode. SetAction
 * attaches the checkbox handlers and fills the fields from the cached Person. The fragment is its
 * own click listener for the next button, where prices are validated and parsed before the
 * request. After a successful save, the Paper value and the button's label decide whether to show
 * a toast or move on to CompleteProfileFragment.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.orhanobut.hawk.Hawk;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class TrainingSettingsFragment extends FragmentHalaPro implements View.OnClickListener {


    /**
     * Key for the argument bundle. The same text is used as the Paper key below, but the two are
     * separate stores.
     */
    private static final String ARG_IS_UPDATED = "isUpdated";

    /**
     * Read from the arguments in onCreate, and left false when the fragment was created without
     * arguments.
     */
    private boolean isUpdated;
    private View trainingSettingsView;
    private CheckBox online;
    private CheckBox interview;

    private LinearLayout hourlyOnlinePriceLayout;
    private LinearLayout hourlyInterviewPriceLayout;

    private EditText hourlyOnlinePrice;
    private EditText hourlyInterviewPrice;

    private Button next;

    private LinearLayout onlinePriceLayout;
    private LinearLayout interviewHourPriceLayout;

    /**
     * Passed unchanged to AddTrainingSettings as the currency of both prices.
     */
    String currency = "USD";

    private CompleteProfileFragmentPresenter completeProfileFragmentPresenter;

    /**
     * The flag is kept in the argument bundle so it survives when the system rebuilds the fragment
     * through the empty constructor.
     */
    public static TrainingSettingsFragment newInstance(boolean isUpdated) {
        TrainingSettingsFragment fragment = TrainingSettingsFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_UPDATED, isUpdated);
        fragment.setArguments(args);
        return fragment;
    }

    public static TrainingSettingsFragment newInstance() {
        TrainingSettingsFragment fragment = new TrainingSettingsFragment();
        return fragment;
    }

    /**
     * Each instance, including one the system rebuilds, creates its own presenter before any
     * callback needs it.
     */
    public TrainingSettingsFragment() {
        completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isUpdated = getArguments().getBoolean(ARG_IS_UPDATED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: SetParameter and SetAction use the views that InitialView looks up.
        InitialView(inflater, container);
        SetParameter();
        SetAction();

        return trainingSettingsView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {

        trainingSettingsView = inflater.inflate(R.layout.fragment_hours_prices, container, false);
        online = trainingSettingsView.findViewById(R.id.online_CheckBox_TrainingSettingsFragment);
        interview = trainingSettingsView.findViewById(R.id.interview_CheckBox_TrainingSettingsFragment);
        hourlyOnlinePrice = trainingSettingsView.findViewById(R.id.hourly_online_price_EditText_TrainingSettingsFragment);
        hourlyInterviewPrice = trainingSettingsView.findViewById(R.id.hourly_interview_price_EditText_TrainingSettingsFragment);
        next = trainingSettingsView.findViewById(R.id.next_Button_TrainingSettingsFragment);

        // onlinePriceLayout and interviewHourPriceLayout are the blocks the checkboxes toggle. The
        // hourly_* layouts are separate views, made visible when a saved price is loaded.
        onlinePriceLayout = trainingSettingsView.findViewById(R.id.onlinePriceLayout);
        interviewHourPriceLayout = trainingSettingsView.findViewById(R.id.interviewHourPriceLayout);

        hourlyOnlinePriceLayout = trainingSettingsView.findViewById(R.id.hourly_online_price_LinearLayout_TrainingSettingsFragment);
        hourlyInterviewPriceLayout = trainingSettingsView.findViewById(R.id.hourly_interview_price_LinearLayout_TrainingSettingsFragment);
        layHeader = trainingSettingsView.findViewById(R.id.layHeader);
        layTitle = trainingSettingsView.findViewById(R.id.layTitle);
        imgBackButton = trainingSettingsView.findViewById(R.id.imgBackButton);


    }

    /**
     * Replaces the content of R.id.content unless the given fragment is already visible. Null
     * input does nothing, and no back-stack entry is added.
     */
    public void LoadCategoryFragment(FragmentHalaPro fragment) {
        if (fragment != null) {
            if (!fragment.isVisible()) {
                final FragmentManager fragmentManager = (getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content, fragment);
                fragmentTransaction.commit();
            }

        }

    }

    ImageView imgBackButton;
    RelativeLayout layHeader;
    LinearLayout layTitle;

    private void SetParameter() {
        // The root view must be focusable and hold focus for the key listener to receive the back
        // key.
        trainingSettingsView.setFocusableInTouchMode(true);
        trainingSettingsView.requestFocus();
        trainingSettingsView.setOnKeyListener(new View.OnKeyListener() {

                                                  @Override
                                                  public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                      // Both the down and up event of one press are consumed,
                                                      // but only the up event acts. The key is consumed even
                                                      // when "isUpdated" is absent from Paper.
                                                      if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                          // Only the exact string "false" returns to
                                                          // CompleteProfileFragment built with 3. Any other
                                                          // stored value detaches the view, sets
                                                          // ContentActivity.typeFragment to -1 and lets the
                                                          // activity handle back.
                                                          Paper.init(getContext());
                                                          if (event.getAction() == KeyEvent.ACTION_UP && Paper.book().read("isUpdated") != null) {
                                                              if (Paper.book().read("isUpdated").equals("false")) {
                                                                  LoadCategoryFragment(CompleteProfileFragment.newInstance(3));
                                                              } else {
                                                                  ((ViewGroup) trainingSettingsView.getParent()).removeView(trainingSettingsView);
                                                                  ContentActivity.typeFragment = -1;
                                                                  getContentActivity().onBackPressed();
                                                              }
                                                          }

                                                          return true;
                                                      } else return false;
                                                  }
                                              }
        );

        imgBackButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // The arrow always returns to
                                                 // CompleteProfileFragment built with 3, whatever
                                                 // Paper holds.
                                                 LoadCategoryFragment(CompleteProfileFragment.newInstance(3));
                                             }
                                         }
        );

        // The arrow keeps its drawn direction for ConstantsOfApp.AR and is turned 180 degrees for
        // every other default language.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            imgBackButton.setRotation(0);
        } else {
            imgBackButton.setRotation(180);
        }
        // Panning the activity window keeps the focused price field in view when the keyboard
        // opens. The setting stays on the activity window after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Hawk.get(ConstantsOfApp.DEFAULT_CURRENCY_KEY, ConstantsOfApp.DEFAULT_CURRENCY);

        // Mode choice: a stored "true" hides the header and title and labels the button Save. A
        // stored "false" keeps the layout and its own label. No stored value labels the button
        // Next. onClick later relies on that label.
        Paper.init(getContext());
        if (Paper.book().read("isUpdated") != null) {
            if (Paper.book().read("isUpdated").equals("true")) {
                layHeader.setVisibility(View.GONE);
                layTitle.setVisibility(View.GONE);
                next.setText(R.string.save);
            }
        } else {
            next.setText(R.string.next);
        }
    }

    private void SetAction() {

        // The fragment handles the click itself, and onClick checks that the source view is next.
        next.setOnClickListener(this);

        // These calls run before the listeners are registered, so no callback fires. Both price
        // layouts stay hidden until their box is ticked.
        online.setChecked(false);
        interview.setChecked(false);
        onlinePriceLayout.setVisibility(View.GONE);
        interviewHourPriceLayout.setVisibility(View.GONE);

        // Unticking clears the price and its error. Hidden text therefore cannot count against the
        // both-blank check in onClick.
        online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    onlinePriceLayout.setVisibility(View.VISIBLE);
                } else {
                    hourlyOnlinePrice.setText("");
                    hourlyOnlinePrice.setError(null);
                    onlinePriceLayout.setVisibility(View.GONE);
                }
            }
        });

        interview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    interviewHourPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    hourlyInterviewPrice.setText("");
                    hourlyInterviewPrice.setError(null);
                    interviewHourPriceLayout.setVisibility(View.GONE);
                }
            }
        });

        // Prefill runs after the listeners are attached, so setChecked(true) fires them and shows
        // onlinePriceLayout or interviewHourPriceLayout. The saved price is then written into the
        // field and the hourly_* layout shown. A type the Person lacks stays unticked.
        if (ConstantsOfApp.GetPerson() != null) {
            if (ConstantsOfApp.GetPerson().isOnline()) {
                online.setChecked(true);
                hourlyOnlinePrice.setText(String.valueOf(ConstantsOfApp.GetPerson().getOnlinePriceDollar()));
                hourlyOnlinePriceLayout.setVisibility(View.VISIBLE);
            }

            if (ConstantsOfApp.GetPerson().isInterview()) {
                interview.setChecked(true);
                hourlyInterviewPrice.setText(String.valueOf(ConstantsOfApp.GetPerson().getInterviewPriceDollar()));
                hourlyInterviewPriceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Validation runs in order. Both fields blank aborts with a toast. Then each ticked type
        // is added to courseTypes and its price parsed. Because correct is cleared rather than
        // returned on, errors on both fields can be flagged in one press.
        if (v == next) {
            ConstantsOfApp.hideKeyboard(getContentActivity());
            boolean correct = true;
            // An unticked type keeps a price of 0. For example, online ticked with "12.5" and
            // interview unticked gives courseTypes [1], an online price of 12.5 and an interview
            // price of 0.
            double hourPriceOnline = 0, hourPriceInterview = 0;
            List<Integer> courseTypes = new ArrayList<>();

            // Both blank is rejected here even when no type is ticked. A single blank field for a
            // ticked type is flagged further down instead.
            if (hourlyOnlinePrice.getText().toString().equals("") && hourlyInterviewPrice.getText().toString().equals("")) {
                Toast.makeText(getContext(), "Hourly price should not be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            if (online.isChecked()) {
                // 1 = online course type
                courseTypes.add(1);
                if (hourlyOnlinePrice.getText().toString().isEmpty()) {
                    hourlyOnlinePrice.setError(getString(R.string.the_field_should_not_be_left_empty));
                    correct = false;
                } else {
                    if (hourlyOnlinePrice.getText().toString().equals("")) {
                        hourlyOnlinePrice.setError("Hourly online price is required");
                        Toast.makeText(getContext(), "Hourly online price should not be empty", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Text that is not a number flags the field and clears correct.
                    try {
                        // Any text Double.parseDouble accepts passes, such as "12", "12.50" or
                        // "1e2", and so do zero and negatives. A comma decimal such as "12,5"
                        // throws and is flagged.
                        hourPriceOnline = Double.parseDouble(hourlyOnlinePrice.getText().toString());
                    } catch (NumberFormatException e) {
                        hourlyOnlinePrice.setError("Invalid hourly online price");
                        correct = false;
                    }
                }
            }

            if (interview.isChecked()) {
                // 2 = interview course type
                courseTypes.add(2);
                if (hourlyInterviewPrice.getText().toString().isEmpty()) {
                    hourlyInterviewPrice.setError(getString(R.string.the_field_should_not_be_left_empty));
                    correct = false;
                } else {
                    if (hourlyInterviewPrice.getText().toString().equals("")) {
                        hourlyInterviewPrice.setError("Hourly Interview price is required");
                        Toast.makeText(getContext(), "Hourly Interview price should not be empty", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // Parsed by the same rules as the online price, so "15" gives 15.0 and
                        // text such as "abc" flags the field.
                        hourPriceInterview = Double.parseDouble(hourlyInterviewPrice.getText().toString());
                    } catch (NumberFormatException e) {
                        hourlyInterviewPrice.setError("Invalid hourly Interview price");
                        correct = false;
                    }
                }
            }
            // correct is false only when a checked type has an empty or non-numeric price.
            if (correct) {

                Log.e("UpdatePersonalData", "UpdatePersonalData");
                // The presenter receives the type list, both prices, the currency and true.
                // Navigation happens only in the listener.
                completeProfileFragmentPresenter.AddTrainingSettings(getContext(), courseTypes, hourPriceOnline, hourPriceInterview, currency,
                        true, new OnSuccessfulListener() {

                            @Override
                            public void OnSuccessful(boolean successful) {

                                // A failed save does nothing, so the entered values stay for
                                // another try.
                                if (successful) {
                                    // Paper is read again here instead of reusing the value read
                                    // when the view was created.
                                    Paper.init(getContext());
                                    if (Paper.book().read("isUpdated") != null) {
                                        // SetParameter sets the Save label when Paper held "true",
                                        // so that case shows the update toast and stays on this
                                        // screen. With any other label, the flow moves on to
                                        // CompleteProfileFragment built with 5, just as it does
                                        // when no value is stored.
                                        if (next.getText().toString().equals(getString(R.string.save))) {
                                            if (Paper.book().read("isUpdated").equals("true")) {
                                                Toast.makeText(getContext(), R.string.your_information_has_been_successfully_updated, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            LoadCategoryFragment(CompleteProfileFragment.newInstance(5));
                                        }
                                    } else {
                                        LoadCategoryFragment(CompleteProfileFragment.newInstance(5));
                                    }

                                }
                            }
                        });
            }
        }
    }
}
