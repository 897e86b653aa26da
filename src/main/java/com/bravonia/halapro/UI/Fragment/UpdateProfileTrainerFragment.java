/*
 * Lets the user edit a profile by showing one section at a time inside a single container. A
 * dropdown lists the sections, and which list it shows depends on whether the stored person is a
 * trainer. Picking an entry creates that section's fragment on first use, keeps it in a field for
 * reuse, and swaps it in through the child fragment manager. The first onCreateView builds the
 * view once per instance and loads the starting section chosen by the constructor argument. Every
 * swap goes through LoadCategoryProfileFragment, which also records an update flag in Paper
 * storage.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentTransaction;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.AppointmentsAvailableFragment.AppointmentsAvailableFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.PersonalDataFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.PlaceSettingsFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment.SpecialitiesFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.TrainingSettingsFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.UploadVideoAndDocumentFragment;
import com.reginald.editspinner.EditSpinner;

import io.paperdb.Paper;

public class UpdateProfileTrainerFragment extends FragmentHalaPro {

    /**
     * Tag that both constructors hand to the base class.
     */
    private static final String UPDATE_PROFILE_FRAGMENT = "updateProfileFragment";

    private static final String PERSONAL = "personal";
    private static final String PLACE = "place";
    /**
     * Starting section. SetParameter acts only on PERSONAL and PLACE, so any other value leaves
     * the container empty until the user picks an entry.
     */
    private String FragmentName = PERSONAL;
    /**
     * Stays true until the first onCreateView has built the view. Later calls return the cached
     * view and do not inflate it again.
     */
    private boolean isInitial ;

    private EditSpinner categoryProfile;

    private View updateProfileView;

    /**
     * Static, so one PersonalDataFragment outlives each instance of this class. An instance makes a
     * new one when it is held by another instance's child manager. The other sections belong to
     * one instance.
     */
    public static PersonalDataFragment personalDataFragment;
    /**
     * Each section below is created the first time it is selected and is reused by this instance
     * after that.
     */
    private PlaceSettingsFragment placeSettingsFragment;
    private AppointmentsAvailableFragment appointmentsAvailableFragment;
    private SpecialitiesFragment specialitiesFragment;
    private TrainingSettingsFragment trainingSettingsFragment;
    private ViewProfileFragment viewProfileFragment;
    private AccountSettingsFragment accountSettingsFragment;
    private UploadVideoAndDocumentFragment uploadVideoAndDocumentFragment;

    public UpdateProfileTrainerFragment() {
        setTagHalaProFragment(UPDATE_PROFILE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.edit_my_profile);
        isInitial = true;
    }

    /**
     * fragmentName picks the first section shown. SetParameter only reacts to the PERSONAL and
     * PLACE strings.
     */
    public UpdateProfileTrainerFragment(String fragmentName) {
        FragmentName = fragmentName;
        setTagHalaProFragment(UPDATE_PROFILE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.edit_my_profile);
        isInitial = true;
    }

    public static UpdateProfileTrainerFragment newInstance() {
        return new UpdateProfileTrainerFragment();
    }

    public static UpdateProfileTrainerFragment newInstance(String fragmentName) {
        return new UpdateProfileTrainerFragment(fragmentName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only once per instance. Coming back to this fragment keeps the inflated view,
        // the spinner state and the loaded child section instead of rebuilding them.
        if (isInitial) {
            isInitial = false;
            InitialView(inflater, container);
            SetParameter();
            SetAction();
        }
        return updateProfileView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        updateProfileView = inflater.inflate(R.layout.fragment_update_profile, container, false);
        categoryProfile = updateProfileView.findViewById(R.id.category_profile_EditSpinner_UpdateProfileFragment);
        ArrayAdapter categoryProfileArrayAdapter;
        // Students, and the case where no person is stored, get the shorter list. The positions
        // handled in SetAction must follow the order of entries in whichever array is chosen here.
        if ( ConstantsOfApp.GetPerson() == null || !ConstantsOfApp.GetPerson().isTrainer()) {
            categoryProfileArrayAdapter = new ArrayAdapter(getContext(), R.layout.layout_list_item_simple_text, getResources().getStringArray(R.array.student_category_profile_array));
        } else {
            categoryProfileArrayAdapter = new ArrayAdapter(getContext(), R.layout.layout_list_item_simple_text, getResources().getStringArray(R.array.category_profile_array));
        }
        categoryProfile.setAdapter(categoryProfileArrayAdapter);
        // Shows the first entry as the current choice. That entry is the personal section, which
        // is position 0 in both lists.
        categoryProfile.setText((CharSequence) categoryProfileArrayAdapter.getItem(0));
    }

    private void SetParameter() {
        if (FragmentName.equals(PERSONAL)) {
            // The shared instance is reused when its manager is null, meaning it is not attached,
            // or when it is already held by this fragment's own child manager. It is replaced only
            // when it sits in some other manager.
            if(personalDataFragment == null || (personalDataFragment.getFragmentManager() != null && personalDataFragment.getFragmentManager() != getChildFragmentManager())) {
                personalDataFragment = PersonalDataFragment.newInstance(true);
            }
            LoadCategoryProfileFragment(personalDataFragment);
        } else if (FragmentName.equals(PLACE)) {
            if(placeSettingsFragment == null) {
                // The activity is passed to PlaceSettingsFragment's static setter before the
                // instance is made, and only when a new instance is made.
                PlaceSettingsFragment.setContext(getActivity());
                placeSettingsFragment = PlaceSettingsFragment.newInstance(true);
            }
            LoadCategoryProfileFragment(placeSettingsFragment);
        }
    }


    private void SetAction() {
        categoryProfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the same test as in InitialView but evaluated at click time. The branch
                // matches the adapter's list only as long as the stored person's trainer status
                // has not changed since the view was built.
                if ( ConstantsOfApp.GetPerson() == null || !ConstantsOfApp.GetPerson().isTrainer()) {

                    // Non-trainer positions are 0 personal, 1 specialities, 2 place and 3 account
                    // settings. Any other position does nothing.
                    switch (position) {
                        case 0: {
                            if(personalDataFragment == null || (personalDataFragment.getFragmentManager() != null && personalDataFragment.getFragmentManager() != getChildFragmentManager())) {
                                personalDataFragment = PersonalDataFragment.newInstance(true);
                            }
                            LoadCategoryProfileFragment(personalDataFragment);
                        }break;


                        case 1:{
                            if (specialitiesFragment == null) {
                                specialitiesFragment =  SpecialitiesFragment.newInstance(true);
                            }
                            LoadCategoryProfileFragment(specialitiesFragment);
                        }break;


                        case 2:{
                            if(placeSettingsFragment == null) {
                                PlaceSettingsFragment.setContext(getActivity());
                                placeSettingsFragment = PlaceSettingsFragment.newInstance(true);
                            }
                            LoadCategoryProfileFragment(placeSettingsFragment);
                        }break;

                        case 3:{
                            if (accountSettingsFragment == null){
                                accountSettingsFragment = AccountSettingsFragment.newInstance();
                            }
                            LoadCategoryProfileFragment(accountSettingsFragment);
                            // Returning here has the same effect as break, since nothing follows
                            // the switch.
                            return;
                        }

                    }
                }else {

                    // Trainer positions are 0 personal, 1 place, 2 appointments, 3 specialities, 4
                    // training settings, 5 view profile, 6 account settings and 7 upload video and
                    // documents.
                    switch (position) {
                        case 0: {
                            if(personalDataFragment == null || (personalDataFragment.getFragmentManager() != null && personalDataFragment.getFragmentManager() != getChildFragmentManager())) {
                                personalDataFragment = PersonalDataFragment.newInstance(true);
                            }
                            LoadCategoryProfileFragment(personalDataFragment);
                        }break;


                        case 1:{
                            if(placeSettingsFragment == null) {
                                PlaceSettingsFragment.setContext(getActivity());
                                placeSettingsFragment = PlaceSettingsFragment.newInstance(true);
                            }
                            LoadCategoryProfileFragment(placeSettingsFragment);
                        }break;


                        case 2:{
                            if (appointmentsAvailableFragment == null) {
                                appointmentsAvailableFragment = AppointmentsAvailableFragment.newInstance(true);

                            }
                            LoadCategoryProfileFragment(appointmentsAvailableFragment);
                        }break;

                        case 3: {
                            if (specialitiesFragment == null) {
                                specialitiesFragment =  SpecialitiesFragment.newInstance(true);
                            }
                            LoadCategoryProfileFragment(specialitiesFragment);
                        }break;


                        case 4: {
                            if (trainingSettingsFragment == null) {
                                trainingSettingsFragment = TrainingSettingsFragment.newInstance(true);
                            }
                            LoadCategoryProfileFragment(trainingSettingsFragment);
                        }break;


                        case 5:{
                            if (viewProfileFragment == null) {
                                viewProfileFragment = ViewProfileFragment.newInstance();
                            }
                            LoadCategoryProfileFragment(viewProfileFragment);
                        }break;

                        case 6:{
                            if (accountSettingsFragment == null){
                                accountSettingsFragment = AccountSettingsFragment.newInstance();
                            }
                            LoadCategoryProfileFragment(accountSettingsFragment);
                            return;
                        }

                        case 7: {
                            if(uploadVideoAndDocumentFragment == null) {
                                uploadVideoAndDocumentFragment = UploadVideoAndDocumentFragment.newInstance(true);
                            }
                            LoadCategoryProfileFragment(uploadVideoAndDocumentFragment);
                        }break;
                    }


                }
            }
        });
    }

    /**
     * Swaps the given section into the container unless it is null or already visible. Picking the
     * section already on screen therefore does nothing and writes no flag.
     */
    public void LoadCategoryProfileFragment(FragmentHalaPro fragment) {
        if (fragment != null && !fragment.isVisible()) {
            // Stores the string "true", not a boolean, under the key isUpdated before every swap.
            // This includes the first swap made during setup.
            Paper.book().write("isUpdated", "true");
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.category_profile_fragment_UpdateProfileFragment, fragment);
            // commit schedules the replace instead of running it at once. The new section appears
            // once the fragment manager executes the transaction, not when this method returns.
            transaction.commit();
        }
    }
}
