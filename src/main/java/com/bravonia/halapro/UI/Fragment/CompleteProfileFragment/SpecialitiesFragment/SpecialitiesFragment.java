/*
 * Shows the speciality list to choose from, checks the user's current sub-specialities, and saves
 * the user's choice, either as a step of the profile wizard or in edit mode. onCreateView builds
 * the views, loads the full list through the presenter and then the user's own specialities into
 * the shared adapter, and wires the buttons. Saving sends the adapter's choice through the same
 * presenter. The callback then shows a toast, finishes the profile and restarts ContentActivity,
 * or replaces the content with step 3. The back arrow and the back key both replace the content
 * with the place step, and the key only works outside edit mode.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.Speciality;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.ProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.CompleteProfileFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile step 2 (of 3 for a trainee): the specialities and sub-specialities the user teaches or
 * studies, with the user's current ones checked. A trainer moves on to step 3; for a trainee this
 * is the last step, so saving also marks the profile completed. In edit mode (newInstance(true))
 * saving stays here.
 */
public class SpecialitiesFragment extends FragmentHalaPro implements View.OnClickListener {

    /**
     * Bundle key under which newInstance(boolean) stores the edit-mode flag that onCreate reads
     * back.
     */
    private static final String ARG_IS_UPDATED = "isUpdated";

    private View specialitiesView;
    private RecyclerView specialitiesRecycler;
    private Button next;
    private RelativeLayout layHeader;
    private LinearLayout layTitle;
    private ImageView imgBackButton;
    private TextView txtTotalPageNo;
    private SpecialitiesAdapter specialitiesAdapter;
    /**
     * Made once in the constructor and used both to load the full speciality list and to send the
     * chosen ones.
     */
    private final CompleteProfileFragmentPresenter completeProfileFragmentPresenter;
    /**
     * True only when the fragment was made with newInstance(true). It then shows the toolbar and a
     * save label, and the user stays on this screen after saving.
     */
    private boolean isUpdated;

    public SpecialitiesFragment() {
        completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();
    }

    public static SpecialitiesFragment newInstance() {
        return new SpecialitiesFragment();
    }

    public static SpecialitiesFragment newInstance(boolean isUpdated) {
        SpecialitiesFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_UPDATED, isUpdated);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as from the no-argument newInstance, the flag stays false and the
        // screen runs as a wizard step.
        if (getArguments() != null)
            isUpdated = getArguments().getBoolean(ARG_IS_UPDATED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // InitialView must run first, because SetParameter and SetAction use the views and the
        // adapter it assigns; the adapter starts with an empty list.
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return specialitiesView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        specialitiesView = inflater.inflate(R.layout.fragment_specialities, container, false);
        specialitiesRecycler = specialitiesView.findViewById(R.id.specialities_RecyclerView_SpecialitiesFragment);
        next = specialitiesView.findViewById(R.id.next_Button_SpecialitiesFragment);
        layHeader = specialitiesView.findViewById(R.id.layHeader);
        layTitle = specialitiesView.findViewById(R.id.layTitle);
        imgBackButton = specialitiesView.findViewById(R.id.imgBackButton);
        txtTotalPageNo = specialitiesView.findViewById(R.id.txtTotalPageNo);
        specialitiesAdapter = new SpecialitiesAdapter(getContext(), new ArrayList<>());
    }

    private void SetParameter() {
        specialitiesRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        specialitiesRecycler.setAdapter(specialitiesAdapter);

        // The header's page total comes from the static ContentActivity.isTrainer flag, while
        // onClick judges the last step from the stored person's isTrainer.
        if (!ContentActivity.isTrainer)
            txtTotalPageNo.setText("03");
        // The back arrow keeps its drawn rotation in Arabic and is turned 180 degrees for every
        // other language.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR))
            imgBackButton.setRotation(0);
        else
            imgBackButton.setRotation(180);

        if (isUpdated) {
            getContentActivity().ShowToolbar();
            layHeader.setVisibility(View.GONE);
            layTitle.setVisibility(View.GONE);
            next.setText(R.string.save);
        } else {
            getContentActivity().HideToolbar();
            // In the wizard, back returns to the place step.
            specialitiesView.setFocusableInTouchMode(true);
            specialitiesView.requestFocus();
            specialitiesView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Both the down and the up event of back are consumed, so the activity sees
                    // neither. The replacement is made only on the up event, so one press loads
                    // the place step once.
                    if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        LoadCategoryFragment(CompleteProfileFragment.newInstance(1));
                    return true;
                }
            });
        }

        // The user's own specialities are requested only inside this callback, after the full list
        // request succeeded, so the checks are applied after it. With no stored person nothing is
        // checked.
        completeProfileFragmentPresenter.GetSpecialities(getContext(), specialitiesAdapter, true, new OnSuccessfulListener<List<Speciality>>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, List<Speciality> specialities) {
                if (!isSuccessful || ConstantsOfApp.GetPerson() == null) return;
                new ProfileFragmentPresenter().GetUserSpecialities(getContext(), ConstantsOfApp.GetPerson().getId(),
                        new OnSuccessfulListener<List<Speciality>>() {
                            @Override
                            public void OnSuccessful(boolean isSuccessful, List<Speciality> userSpecialities) {
                                if (isSuccessful)
                                    specialitiesAdapter.CheckUserSubSpecialities(userSpecialities);
                            }
                        });
            }
        });
    }

    private void SetAction() {
        next.setOnClickListener(this);
        imgBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imgBackButton) {
            LoadCategoryFragment(CompleteProfileFragment.newInstance(1));
        } else if (v == next) {
            // Nothing is sent while the adapter's GetSpecialities list is empty; a toast asks the
            // user to choose one instead.
            if (specialitiesAdapter.GetSpecialities().isEmpty()) {
                Toast.makeText(getContext(), R.string.you_must_choose_a_specialty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Worked cases: edit mode gives false whatever the role, a trainee in the wizard gives
            // true, and a trainer in the wizard gives false. The extra argument is Boolean.TRUE
            // only in the true case and null otherwise.
            final boolean isLastStep = !isUpdated && !ConstantsOfApp.GetPerson().isTrainer();
            completeProfileFragmentPresenter.AddSpecialities(getContext(), specialitiesAdapter, true,
                    isLastStep ? Boolean.TRUE : null, new OnSuccessfulListener() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful) {
                            // Nothing to show or open once the screen is left.
                            if (!isSuccessful || getContext() == null) return;
                            // Edit mode only shows a toast and stays, a trainee's last step
                            // finishes the profile, and a trainer in the wizard goes on to step 3
                            // through CompleteProfileFragment.newInstance(3).
                            if (isUpdated)
                                Toast.makeText(getContext(), R.string.your_information_has_been_successfully_updated, Toast.LENGTH_SHORT).show();
                            else if (isLastStep)
                                FinishProfile();
                            else
                                LoadCategoryFragment(CompleteProfileFragment.newInstance(3));
                        }
                    });
        }
    }

    /**
     * Marks the stored person's profile completed and restarts ContentActivity, which then opens
     * the home screen.
     */
    private void FinishProfile() {
        Person person = ConstantsOfApp.GetPerson();
        person.setProfileCompleted(true);
        // The changed person is written back through UpdatePerson, so the completed flag is stored
        // before the activity restarts.
        ConstantsOfApp.UpdatePerson(person);
        Toast.makeText(getContext(), R.string.your_profile_was_successfully_completed, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getContext(), ContentActivity.class));
        // The current activity is finished after the new one is started, and the zero transition
        // values drop the animation between them.
        getContentActivity().finish();
        getContentActivity().overridePendingTransition(0, 0);
    }

    private void LoadCategoryFragment(FragmentHalaPro fragment) {
        if (fragment.isVisible()) return;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The fragment replaces whatever R.id.content holds and is not added to the back stack, so
        // the system back key does not return to this screen.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }
}
