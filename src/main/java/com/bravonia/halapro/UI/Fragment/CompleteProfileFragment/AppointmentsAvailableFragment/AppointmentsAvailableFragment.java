/*
 * Shows the weekdays a user can pick for training, pre-checks the days already held by the current
 * person, and saves the picked day ids through CompleteProfileFragmentPresenter. onCreateView
 * builds the views and adapter. SetParameter then wires back handling, loads the days into
 * DaysAdapter and, once loading succeeds, marks the saved days. SetAction routes the next button
 * to onClick. A string stored under the Paper key "isUpdated" picks the mode: "true" hides the
 * header and turns the button into an in-place save, while any other stored value or a missing key
 * makes a successful save move on to CompleteProfileFragment with 4.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.AppointmentsAvailableFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.TrainingTime;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.CompleteProfileFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import io.paperdb.Paper;

import java.util.ArrayList;

public class AppointmentsAvailableFragment extends FragmentHalaPro implements View.OnClickListener {

    private View appointmentsAvailableView;
    private Button next;
    private CompleteProfileFragmentPresenter completeProfileFragmentPresenter;
    private RecyclerView appointmentsAvailableRecycler;
    private DaysAdapter appointmentAvailableAdapter;
    private LinearLayout layTitle;
    private RelativeLayout layHeader;
    private ImageView imgBackButton;
    private boolean isUpdated;
    /**
     * Bundle key under which newInstance(boolean) stores the flag and from which onCreate copies
     * it; the mode checks in this class read Paper storage instead.
     */
    private static final String ARG_IS_UPDATED = "isUpdated";

    /**
     * Stores the flag as fragment arguments, so the system can restore it when it recreates the
     * fragment.
     */
    public static AppointmentsAvailableFragment newInstance(boolean isUpdated) {
        AppointmentsAvailableFragment fragment = AppointmentsAvailableFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_UPDATED, isUpdated);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AppointmentsAvailableFragment newInstance() {
        AppointmentsAvailableFragment fragment = new AppointmentsAvailableFragment();
        return fragment;
    }

    /**
     * The presenter is created at construction, so it exists before SetParameter calls GetDays.
     */
    public AppointmentsAvailableFragment() {
        completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the no-argument newInstance was used; isUpdated then keeps its
        // default of false.
        if (getArguments() != null) {
            isUpdated = getArguments().getBoolean(ARG_IS_UPDATED);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // InitialView must run first because SetParameter and SetAction use the views and adapter
        // it creates.
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return appointmentsAvailableView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        appointmentsAvailableView = inflater.inflate(R.layout.fragment_appointments_available, container, false);
        appointmentsAvailableRecycler = appointmentsAvailableView.findViewById(R.id.appointments_available_RecyclerView_AppointmentsAvailableFragment);
        next = appointmentsAvailableView.findViewById(R.id.next_Button_AppointmentsAvailableFragment);
        // The adapter starts with no items; its third argument becomes its active-day list, which
        // setCheck matches once GetDays has filled the items.
        appointmentAvailableAdapter = new DaysAdapter(getContext(), new ArrayList<TrainingTime>(), ConstantsOfApp.GetPerson().getDays());
        layHeader = appointmentsAvailableView.findViewById(R.id.layHeader);
        layTitle = appointmentsAvailableView.findViewById(R.id.layTitle);
        imgBackButton = appointmentsAvailableView.findViewById(R.id.imgBackButton);
    }

    /**
     * Replaces whatever sits in R.id.content, skipping a null fragment or one already visible;
     * commit() schedules the swap rather than running it at once.
     */
    public void LoadCategoryFragment(FragmentHalaPro fragment) {
        if (fragment != null && !fragment.isVisible()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, fragment);
            ft.commit();
        }
    }

    private void SetParameter() {
        // The root view must be focusable in touch mode and hold focus, or its key listener would
        // not receive the back key.
        appointmentsAvailableView.setFocusableInTouchMode(true);
        appointmentsAvailableView.requestFocus();
        appointmentsAvailableView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Down and repeat events are consumed without action, so the handling below
                    // runs once per press, on release.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    Paper.init(getContext());
                    // With no stored value the press is still consumed and nothing else happens.
                    if (Paper.book().read("isUpdated") != null) {
                        if (Paper.book().read("isUpdated").equals("false")) {
                            LoadCategoryFragment(CompleteProfileFragment.newInstance(2));
                        } else {
                            ((ViewGroup) appointmentsAvailableView.getParent()).removeView(appointmentsAvailableView);
                            // After the view is detached from its parent, typeFragment is set to
                            // -1 before the activity's own back handling runs.
                            ContentActivity.typeFragment = -1;
                            getContentActivity().onBackPressed();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Unlike the hardware back key, this button always goes to CompleteProfileFragment with 2,
        // whatever the stored mode.
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadCategoryFragment(CompleteProfileFragment.newInstance(2));
            }
        });
        // Arabic keeps the icon unrotated; every other language turns it 180 degrees so it points
        // the other way.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR))
            imgBackButton.setRotation(0);
        else
            imgBackButton.setRotation(180);
        appointmentsAvailableRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        appointmentsAvailableRecycler.setAdapter(appointmentAvailableAdapter);
        // The presenter fills the adapter; setCheck runs only after a successful load, because
        // before that there are no items to match.
        completeProfileFragmentPresenter.GetDays(getContext(), appointmentAvailableAdapter, true, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean successful) {
                if (successful) {
                    appointmentAvailableAdapter.setCheck();
                }
            }
        });

        // Paper needs init with a context before book() is read, which is why each handler here
        // repeats it.
        Paper.init(getContext());
        if (Paper.book().read("isUpdated") != null) {
            // The stored value is compared with equals against a string, so only the string "true"
            // enables update mode; a stored Boolean would not match.
            if (Paper.book().read("isUpdated").equals("true")) {
                layHeader.setVisibility(View.GONE);
                layTitle.setVisibility(View.GONE);
                next.setText(R.string.save);
            }
        }
    }

    private void SetAction() {
        next.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v == next) {
            // An empty selection shows a toast and sends no request.
            if (appointmentAvailableAdapter.getDaysIdActive().size() == 0)
                Toast.makeText(getContext(), R.string.you_must_select_at_least_one_day, Toast.LENGTH_SHORT).show();
            else {
                Log.e("UpdatePersonalData", "UpdatePersonalData");
                // Passes the adapter's live id list, so it holds exactly the rows checked at this
                // moment.
                completeProfileFragmentPresenter.AddDays(getContext(), appointmentAvailableAdapter.getDaysIdActive(), true, new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean successful) {
                        if (successful) {
                            Paper.init(getContext());
                            if (Paper.book().read("isUpdated") != null) {
                                // The button text serves as the mode flag: it reads as save only
                                // when SetParameter saw "true", so that case just shows a toast
                                // and stays here. Any other case, including a missing key,
                                // replaces this screen with CompleteProfileFragment built with 4.
                                if (next.getText().toString().equals(getString(R.string.save))) {
                                    if (Paper.book().read("isUpdated").equals("true")) {
                                        Toast.makeText(getContext(), R.string.your_information_has_been_successfully_updated, Toast.LENGTH_SHORT).show();
                                    }
                                } else
                                    LoadCategoryFragment(CompleteProfileFragment.newInstance(4));
                            } else
                                LoadCategoryFragment(CompleteProfileFragment.newInstance(4));
                        }
                    }
                });
            }
        }
    }
}
