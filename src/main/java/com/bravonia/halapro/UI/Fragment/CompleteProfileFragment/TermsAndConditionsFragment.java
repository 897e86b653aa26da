/*
 * Shows the terms and conditions at the end of profile completion and, for trainers, requires an
 * approval tick before the profile is marked completed. The factory stores the trainer flag in the
 * arguments, onCreate reads it, and onCreateView then looks up views, configures them and attaches
 * the save handler. The terms text view is handed to CompleteProfileFragmentPresenter. The save
 * path calls the presenter's ProfileCompleted, then updates the cached Person and restarts
 * ContentActivity. Hardware back depends on the string stored under "isUpdated" in Paper, which
 * chooses between returning to CompleteProfileFragment and letting the activity handle back.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import io.paperdb.Paper;

public class TermsAndConditionsFragment extends FragmentHalaPro {

    /**
     * True shows the approval button and the save flow. False turns the screen into a read-only
     * view whose button only goes back. onCreate sets it to true when no arguments were supplied.
     */
    private boolean isTrainer;

    private View termsAndConditionsView;

    private TextView termsAndConditions;
    private RadioButton approveTermsAndConditions;
    private Button save;

    private CompleteProfileFragmentPresenter completeProfileFragmentPresenter;

    /**
     * The flag goes in the argument bundle rather than a field so it survives recreation: the
     * system rebuilds fragments through the empty constructor and restores their arguments.
     */
    public static TermsAndConditionsFragment newInstance(boolean isTrainer) {
        TermsAndConditionsFragment fragment = TermsAndConditionsFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean("isTrainer", isTrainer);
        fragment.setArguments(args);
        return fragment;
    }

    public static TermsAndConditionsFragment newInstance() {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        return fragment;
    }

    /**
     * Each instance, including one the system rebuilds, creates its own presenter here, so it
     * exists before any lifecycle callback uses it.
     */
    public TermsAndConditionsFragment() {
        // Required empty public constructor
        completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the plain newInstance() has no arguments and therefore behaves as
        // the trainer version.
        isTrainer = true;
        if (getArguments() != null) {
            isTrainer = getArguments().getBoolean("isTrainer");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // These steps must run in this order, because SetParameter and SetAction dereference the
        // views that InitialView looks up.
        InitialView(inflater, container);
        SetParameter();
        SetAction();

        return termsAndConditionsView;
    }

    private RelativeLayout layHeader;
    LinearLayout layTitle;
    private void InitialView(LayoutInflater inflater, ViewGroup container) {

        termsAndConditionsView = inflater.inflate(R.layout.fragment_terms_and_conditions_new, container, false);

        save = termsAndConditionsView.findViewById(R.id.save_Button_TermsAndConditionsFragment);

        termsAndConditions = termsAndConditionsView.findViewById(R.id.terms_and_conditions_TextView_TermsAndConditionsFragment);

        approveTermsAndConditions = termsAndConditionsView.findViewById(R.id.approve_terms_and_conditions_RadioButton_TermsAndConditionsFragment);

        layHeader=termsAndConditionsView.findViewById(R.id.layHeader);
        layTitle=termsAndConditionsView.findViewById(R.id.layTitle);
        imgBackButton=termsAndConditionsView.findViewById(R.id.imgBackButton);

    }
    ImageView imgBackButton;
    private void SetParameter() {

        // The root view must be focusable and hold focus to receive key events; this is how the
        // listener below sees the back key.
        termsAndConditionsView.setFocusableInTouchMode(true);
        termsAndConditionsView.requestFocus();
        termsAndConditionsView.setOnKeyListener(new View.OnKeyListener() {

                                                    @Override
                                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                        // Only the up event of one press acts; the down
                                                        // event is consumed without action. Returning true
                                                        // consumes the back key even when "isUpdated" is
                                                        // absent and nothing is done.
                                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                            if (event.getAction() != KeyEvent.ACTION_UP) {
                                                                return true;
                                                            }
                                                            // Paper is initialised on every press before the
                                                            // read. The value is compared as a string, so only
                                                            // the exact text "false" leads to
                                                            // CompleteProfileFragment built with 5.
                                                            Paper.init(getContext());
                                                            if (Paper.book().read("isUpdated") != null) {
                                                                if (Paper.book().read("isUpdated").equals("false")) {
                                                                    LoadCategoryFragment(CompleteProfileFragment.newInstance(5));
                                                                }else{
                                                                    ((ViewGroup) termsAndConditionsView.getParent()).removeView(termsAndConditionsView);
                                                                    // For any other stored value, the view is detached
                                                                    // and ContentActivity.typeFragment is set to -1
                                                                    // before onBackPressed runs, so the activity handles
                                                                    // back with that value already reset.
                                                                    ContentActivity.typeFragment=-1;
                                                                    getContentActivity().onBackPressed();
                                                                }
                                                            }

                                                            return true;
                                                        }else return false;
                                                    }
                                                }
        );

        imgBackButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // The on-screen arrow always goes to
                                                 // CompleteProfileFragment built with 5, whatever
                                                 // "isUpdated" holds, unlike the hardware back key.
                                                 LoadCategoryFragment(CompleteProfileFragment.newInstance(5));
                                             }
                                         }
        );

        // The arrow keeps its drawn direction when the default language equals ConstantsOfApp.AR
        // and is turned 180 degrees for every other language.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)){
            imgBackButton.setRotation(0);
        }else{
            imgBackButton.setRotation(180);
        }

        Log.e("UpdatePersonalData",   "UpdatePersonalData");

        // The presenter receives the terms TextView itself; this fragment never sets that text
        // directly.
        completeProfileFragmentPresenter.GetCompleteProfileTermsAndConditions(getContext(), termsAndConditions, true, null);

        // Non-trainers get a read-only screen with no approval control, header or title. The
        // button is relabelled Back, which matches its onBackPressed action in SetAction.
        if (isTrainer) {
            approveTermsAndConditions.setVisibility(View.VISIBLE);
        } else {
            save.setText(R.string.back);
            approveTermsAndConditions.setVisibility(View.GONE);
            layHeader.setVisibility(View.GONE);
            layTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces whatever is in R.id.content with the given fragment. A freshly created fragment is
     * not visible, so the check only skips one already on screen. Null input does nothing, and no
     * back-stack entry is added.
     */
    public void LoadCategoryFragment(FragmentHalaPro fragment) {
        if (fragment != null) {
            if (!fragment.isVisible()) {
                FragmentManager fragmentManager = (getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content, fragment);
                fragmentTransaction.commit();
            }

        }
    }

    private void SetAction() {

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An unticked approval only shows a toast, and no request is sent.
                if (isTrainer) {

                    if (approveTermsAndConditions.isChecked()) {

                        Log.e("UpdatePersonalData",   "UpdatePersonalData");
                        // An unsuccessful result does nothing, so the user stays on this screen
                        // and can press save again.
                        completeProfileFragmentPresenter.ProfileCompleted(getContext(), true, new OnSuccessfulListener() {

                            @Override
                            public void OnSuccessful(boolean successful) {

                                if (successful) {

                                    // Any exception in this block, such as a null parent once the
                                    // view is already detached, is printed and the remaining steps
                                    // are skipped.
                                    try {

                                        ((ViewGroup) termsAndConditionsView.getParent()).removeView(termsAndConditionsView);
                                        // The cached Person is marked completed and written back
                                        // through ConstantsOfApp before the new activity starts.
                                        Person person = ConstantsOfApp.GetPerson();
                                        person.setProfileCompleted(true);

                                        ConstantsOfApp.UpdatePerson(person);

                                        Toast.makeText(getContext(), R.string.your_profile_was_successfully_completed, Toast.LENGTH_SHORT).show();

                                        // A fresh ContentActivity replaces the current one.
                                        // overridePendingTransition(0, 0) removes the switch
                                        // animation.
                                        Intent intent = new Intent(getContext(), ContentActivity.class);
                                        startActivity(intent);
                                        getContentActivity().finish();
                                        getContentActivity().overridePendingTransition(0, 0);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    } else {
                        Toast.makeText(getContext().getApplicationContext(), "Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // For non-trainers the button simply acts as back.
                    getContentActivity().onBackPressed();
                }
            }
        });

        approveTermsAndConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }
}
