/*
 * Builds a profile-completion screen that shows exactly one page inside a pager, picked by an
 * index from 0 to 6. Index 0 is personal data, 1 is place settings and 2 is specialities. Indexes
 * 3 to 6 add a page only when the cached person is a trainer, so any other case leaves the adapter
 * empty. The index, a page-change counter and the pager itself are static, so the static
 * selectPage method and other classes can act on the most recently built instance. The references
 * kept for the personal-data and place-settings pages are cleared again in onDestroy.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.CustomView.FragmentPagerAdapterHalaPro;
import com.bravonia.halapro.UI.CustomView.ViewPagerHalaPro;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.AppointmentsAvailableFragment.AppointmentsAvailableFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment.SpecialitiesFragment;

public class CompleteProfileFragment extends FragmentHalaPro {

    /**
     * Both constructors register this tag and the title with the base class.
     */
    private static final String COMPLETE_PROFILE_FRAGMENT
            = "completeProfileFragment";

    //region Variables
    private View completeProfileView;
    // Selects which single page the pager shows
    public static int personalFragment;

    private FragmentPagerAdapterHalaPro fragmentPagerAdapterHalaPro;
    /**
     * Static so that selectPage can reach the pager without an instance. It always points at the
     * pager of the most recently inflated instance.
     */
    private static ViewPagerHalaPro completeProfileViewPagerHalaPro;

    /**
     * Counts selectPage calls. Each constructor resets it to 0.
     */
    public static int positionLastFragment;

    private boolean isInitialView;
    // The page chosen for this instance
    private int personalPage;
    /**
     * Set only when page 0 or page 1 is built, so other code can reach the live page. Both are
     * nulled in onDestroy.
     */
    public static PersonalDataFragment personalDataFragment;
    public static PlaceSettingsFragment placeSettingsFragment;

    //endregion

    //region Override Methods
    public CompleteProfileFragment() {
        // Nothing is passed here, so the page is whatever the static index last held. For example,
        // newInstance(1) followed by newInstance() gives page 1 both times.
        setTagHalaProFragment(COMPLETE_PROFILE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.complete_profile);
        positionLastFragment = 0;
        isInitialView = true;
        personalPage = personalFragment;
    }

    /**
     * The chosen page goes into a static field and is also kept by this instance. The no-argument
     * constructor leaves the last value in place rather than resetting it.
     */
    public CompleteProfileFragment(int personal) {
        setTagHalaProFragment(COMPLETE_PROFILE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.complete_profile);
        positionLastFragment = 0;
        isInitialView = true;
        personalFragment = personal ;
        personalPage = personal;
    }


    public static CompleteProfileFragment newInstance() {
        return new CompleteProfileFragment();
    }

    public static CompleteProfileFragment newInstance(int calender) {
        return new CompleteProfileFragment(calender);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view and its pages are built once per instance. Later calls, such as a return from
        // the back stack, hand back the same view without adding the pages again.
        if (isInitialView) {
            InitialView(inflater, container);
            SetParameter();
            SetAction();
            isInitialView = false;
        }

        return completeProfileView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        completeProfileView = inflater.inflate(R.layout.fragment_complete_profile, container,
                false);

        completeProfileViewPagerHalaPro =
                completeProfileView.findViewById(
                        R.id.payment_methods_ViewPagerHalaPro_CompleteProfileFragment);


        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        fragmentPagerAdapterHalaPro = new FragmentPagerAdapterHalaPro(getChildFragmentManager()
                , getContext());
    }

    public static void selectPage(int pageIndex) {

        // Works on whichever pager was inflated last, not necessarily this class's newest instance
        // if that one has not been inflated yet.
        positionLastFragment++;
        completeProfileViewPagerHalaPro.setCurrentItem(pageIndex);
        Log.e("Fragment Log : ",positionLastFragment+" "+pageIndex);
    }

    private void SetParameter() {
        // Restores this instance's page into the static index, because another instance created in
        // the meantime may have overwritten it.
        personalFragment = personalPage;
        setHasOptionsMenu(true);
        getContentActivity().setVisibilityItemMenu(false);

        TermsAndConditionsFragment termsAndConditionsFragment = TermsAndConditionsFragment.newInstance();
        SpecialitiesFragment specialitiesFragment = SpecialitiesFragment.newInstance();

        // Only one branch can match, so the pager holds at most one page. For example,
        // newInstance(4) for a person who is not a trainer adds nothing.
        if(personalFragment == 0){
            personalDataFragment = PersonalDataFragment.newInstance();
            fragmentPagerAdapterHalaPro.addFragment(personalDataFragment, " ");
        }

       if(personalFragment == 1){

           // The place-settings page is given the activity statically before it is created.
           PlaceSettingsFragment.setContext(getActivity());
           placeSettingsFragment = PlaceSettingsFragment.newInstance();
           fragmentPagerAdapterHalaPro.addFragment(placeSettingsFragment, " ");
       }

       if(personalFragment == 2){
           fragmentPagerAdapterHalaPro.addFragment(specialitiesFragment, " ");
       }

       if(personalFragment == 3){
           if(ConstantsOfApp.GetPerson().isTrainer()){
               AppointmentsAvailableFragment appointmentsAvailableFragment =
                       AppointmentsAvailableFragment.newInstance();
               fragmentPagerAdapterHalaPro.addFragment(appointmentsAvailableFragment, " ");
           }
       }
        if(personalFragment == 4){
            if(ConstantsOfApp.GetPerson().isTrainer()){
                TrainingSettingsFragment trainingSettingsFragment = TrainingSettingsFragment.newInstance();
                fragmentPagerAdapterHalaPro.addFragment(trainingSettingsFragment, " ");
            }
        }
        if(personalFragment == 5){
            if(ConstantsOfApp.GetPerson().isTrainer()) {

                UploadVideoAndDocumentFragment uploadVideoAndDocumentFragment = new UploadVideoAndDocumentFragment();
                uploadVideoAndDocumentFragment = UploadVideoAndDocumentFragment.newInstance();
                fragmentPagerAdapterHalaPro.addFragment(uploadVideoAndDocumentFragment, " ");
            }
        }

        if(personalFragment == 6){
            if(ConstantsOfApp.GetPerson().isTrainer()){
                fragmentPagerAdapterHalaPro.addFragment(termsAndConditionsFragment, " ");
            }
        }

        // The adapter is attached only after its single page, if any, has been added.
        completeProfileViewPagerHalaPro.setAdapter(fragmentPagerAdapterHalaPro);

    }

    private void SetAction() {

    }
    //endregion

    //region ToolBar
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the notifications action while this screen is shown.
        menu.findItem(R.id.action_notifications).setVisible(false);
    }
    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
        personalDataFragment = null;
        placeSettingsFragment = null;
        // The pager is cleared only if it is still the one inside this instance's view. Destroying
        // an older instance therefore leaves a newer instance's pager in place.
        if (completeProfileView != null && completeProfileViewPagerHalaPro
                == completeProfileView.findViewById(
                        R.id.payment_methods_ViewPagerHalaPro_CompleteProfileFragment)) {
            completeProfileViewPagerHalaPro = null;
        }
    }
}
