/*
 * Builds the student home screen. It wires a country picker dialog, a sub-speciality autocomplete
 * field and two training-type toggles into one SearchOfTrainer filter, and fills two lists with
 * most-searched areas and suggestions. onCreateView calls InitialView, setCountryDialog,
 * SetParameter and SetAction in that order, because each step uses views or adapters the earlier
 * steps create. Presenter callbacks fill those adapters later. The search button copies the chosen
 * country and sub-speciality into the filter and opens TrainersFragment with it, and the chosen
 * country lives in a static field set by the dialog's onSelected callback.
 */
package com.bravonia.halapro.UI.Fragment.StudentHomePageFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.RetrofitResponse.MostSearchedResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SuggestionResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SuggestionRetrofitResponse;
import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.Model.SubSpeciality;
import com.bravonia.halapro.Model.Subject;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.MostSearchedPresenter;
import com.bravonia.halapro.Presenter.StudentHomeScreenFragmentPresenter;
import com.bravonia.halapro.Presenter.SubmitRequestPresenter;
import com.bravonia.halapro.Presenter.TeacherFavouritePresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.CountryPickerAdapter;
import com.bravonia.halapro.UI.CustomView.CountriesAdapter;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.CustomView.SpinnerAdapter;
import com.bravonia.halapro.UI.Fragment.OnlineCourses.ExploreCourseFragment;
import com.bravonia.halapro.UI.Fragment.TrainersFragment.TrainersFragment;
import com.bravonia.halapro.UI.Fragment.Webinar.SearchWebinarFragment;
import com.bravonia.halapro.interfaces.OnCountrySelectedListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the single click listener for the search button, both toggles, both navigation buttons
 * and the country field. It also receives country picks through the static listener registered on
 * CountryPickerAdapter.
 */
public class StudentHomeScreenFragment extends FragmentHalaPro implements View.OnClickListener, OnCountrySelectedListener {
    /**
     * Tag handed to the base fragment in the constructor.
     */
    private static final String STUDENT_HOME_SCREEN = "StudentHomeScreenFragment";
    AdapterStudentHomeSuggestion adapterStudentHomeSuggestion;
    AdapterMostSearched adapterMostSearched;
    Dialog countryDialog;

    private RecyclerView countryList;
    private CountryPickerAdapter countryPickerAdapter;
    private EditText searchTxt;
    private TextView closeBtn;

    /**
     * Runs before any view exists, so the filter and the presenter are ready when onCreateView and
     * onClick use them. An exception here is only printed, which would leave those fields null.
     */
    public StudentHomeScreenFragment() {
        setTagHalaProFragment(STUDENT_HOME_SCREEN);
        setTitleResourcesIdHalaProFragment(R.string.title_activity_content);
        try {
            completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();
            searchOfTrainer = new SearchOfTrainer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static StudentHomeScreenFragment newInstance() {
        return new StudentHomeScreenFragment();
    }


    private ImageView interviewTrainingImage, onlineTrainingImage;
    private AutoCompleteTextView subSpecialitiesOfTraining;
    private TextView interviewTrainingText, onlineTrainingText, countrySpinner;
    private LinearLayout interviewTrainingLayout, onlineTrainingLayout;
    private Button search,ButtonOnlineCourse,ButtonWebinar;
    private View searchForTrainingView;
    private RecyclerView recyclerRecommentedTrainers;
    private RecyclerView recyclerMostSearchedAreas;
    private MostSearchedPresenter mostSearchedPresenter;

    private CountriesAdapter countriesAdapter;
    private SpinnerAdapter<Subject> subSpecialityAdapter;
    private Subject subSpecialitySelected;
    private String countrySpinnerTxt;
    /**
     * Static, so it belongs to the class rather than to one instance. A country picked in one
     * instance is still set when another instance builds its search, and it stays null until the
     * first pick.
     */
    public static Country countrySelected;
    private SearchOfTrainer searchOfTrainer;

    private CompleteProfileFragmentPresenter completeProfileFragmentPresenter;

    private static int currentPage;
    private ArrayList<SuggestionResponse> arrayListItem = new ArrayList<>();
    private ArrayList<String> arrayListItem1 = new ArrayList<>();
    private TeacherFavouritePresenter teacherFavouritePresenter;
    private StudentHomeScreenFragmentPresenter studentHomeScreenFragmentPresenter;

    /**
     * InitialView must run before SetParameter, which attaches subSpecialityAdapter to the
     * autocomplete field. setCountryDialog must also come first, because SetParameter loads
     * countries into countryPickerAdapter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InitialView(inflater, container);
        setCountryDialog();
        SetParameter();
        SetAction();
        return searchForTrainingView;
    }

    /**
     * Builds the dialog once per view. Because it is not cancelable, it closes only through the
     * close button or a country pick in onSelected. requireNonNull throws if the fragment is not
     * attached.
     */
    private void setCountryDialog() {
        countryDialog = new Dialog(Objects.requireNonNull(getContext()), R.style.DialogTheme);

        countryDialog.setContentView(R.layout.dialog_country_picker);

        countryDialog.setCancelable(false);

        searchTxt = countryDialog.findViewById(R.id.searchTxt);
        closeBtn = countryDialog.findViewById(R.id.closeDialog);
        countryList = countryDialog.findViewById(R.id.countryList);
        countryList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with empty lists; GetCountriesListDialog in SetParameter fills it
        // later.
        countryPickerAdapter = new CountryPickerAdapter(true, getActivity(), new SearchOfTrainer(), new ArrayList<>(), new ArrayList<>());
        countryList.setAdapter(countryPickerAdapter);
        // The registration is static, so selections go to whichever instance registered last.
        CountryPickerAdapter.setListener(this);
        setActionDialog();
    }

    /**
     * Each edit of the search text reruns the adapter's filter, so the list always matches the
     * current text. An empty string is passed through as a filter too.
     */
    private void setActionDialog() {
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countryPickerAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                countryPickerAdapter.getFilter().filter(s);
            }
        });
        // Closing also hides the keyboard that the search box may have opened.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryDialog.dismiss();
                ConstantsOfApp.hideKeyboard(getContentActivity());
            }
        });
    }

    /**
     * Only inflates and looks up views. Both adapters created here are empty until SetParameter's
     * requests return.
     */
    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        searchForTrainingView = inflater.inflate(R.layout.student_home_screen_layout, container, false);
        interviewTrainingImage = searchForTrainingView.findViewById(R.id.inperson_training_ImageView_newpage);
        interviewTrainingText = searchForTrainingView.findViewById(R.id.inperson_training_TextView_newpage);
        interviewTrainingLayout = searchForTrainingView.findViewById(R.id.interview_training_LinearLayout_SearchForTrainingFragment_newPage);

        onlineTrainingImage = searchForTrainingView.findViewById(R.id.online_training_ImageView_newPage);
        onlineTrainingText = searchForTrainingView.findViewById(R.id.online_training_TextView_newpage);
        onlineTrainingLayout = searchForTrainingView.findViewById(R.id.online_training_LinearLayout_SearchForTrainingFragment_newPage);

        subSpecialitiesOfTraining = searchForTrainingView.findViewById(R.id.sub_specialities_of_training_AutoCompleteTextView_newPage);
        countrySpinner = searchForTrainingView.findViewById(R.id.country_EditSpinner_SearchForTrainingFragment_newPage);

        search = searchForTrainingView.findViewById(R.id.search_Button_SearchForTrainingFragment_newPage);
        recyclerRecommentedTrainers = searchForTrainingView.findViewById(R.id.recyclerRecommentedTrainers);
        recyclerMostSearchedAreas = searchForTrainingView.findViewById(R.id.recyclerMostSearchedAreas);

        ButtonOnlineCourse = searchForTrainingView.findViewById(R.id.ButtonOnlineCourse);
        ButtonWebinar = searchForTrainingView.findViewById(R.id.ButtonWebinar);

        countriesAdapter = new CountriesAdapter(Objects.requireNonNull(getContext()), new ArrayList<Country>(), new SearchOfTrainer());
        subSpecialityAdapter = new SpinnerAdapter<>(getContext(), new ArrayList<>());

    }

    /**
     * Starts four asynchronous loads (most-searched areas, suggestions, countries and
     * sub-specialities) and sets up menu and navigation visibility on the host activity.
     */
    private void SetParameter() {
        studentHomeScreenFragmentPresenter = new StudentHomeScreenFragmentPresenter();
        mostSearchedPresenter = new MostSearchedPresenter();
        // The grid is built only if the call succeeded, the status is true and the list is
        // non-null. Otherwise the most-searched list is left with no adapter and shows nothing.
        mostSearchedPresenter.GetMostSearched(getContext(), true, new OnSuccessfulListener<MostSearchedResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, MostSearchedResponse response) {
                if (isSuccessful && response != null && response.isStatus() && response.getMostSearchedModels() != null) {
                    adapterMostSearched = new AdapterMostSearched(getContext(), (ArrayList) response.getMostSearchedModels());
                    // Three columns, filled top to bottom; items of different heights stay packed
                    // in a staggered layout.
                    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
                    recyclerMostSearchedAreas.setLayoutManager(gridLayoutManager);
                    recyclerMostSearchedAreas.setAdapter(adapterMostSearched);
                }
            }
        });
        teacherFavouritePresenter = new TeacherFavouritePresenter();
        studentHomeScreenFragmentPresenter.GetSuggestionApi(getContext(), new OnSuccessfulListener<SuggestionRetrofitResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, SuggestionRetrofitResponse response) {
                // The same four-part check guards the suggestion list, so a failed call leaves the
                // recommended trainers area empty.
                if (isSuccessful && response != null && response.isStatus() && response.getCurrentPage().getSuggestionResponses() != null) {
                    adapterStudentHomeSuggestion = new AdapterStudentHomeSuggestion(getContext(), response.getCurrentPage().getSuggestionResponses());
                    recyclerRecommentedTrainers.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                    recyclerRecommentedTrainers.setLayoutManager(layoutManager);
                    recyclerRecommentedTrainers.setAdapter(adapterStudentHomeSuggestion);
                }
            }
        });
        // setHasOptionsMenu makes onPrepareOptionsMenu run. The casts require the host to be a
        // ContentActivity.
        setHasOptionsMenu(true);
        ((ContentActivity) Objects.requireNonNull(getContext())).setVisibilityItemMenu(false);
        ((ContentActivity) Objects.requireNonNull(getContext())).ShowToolbar();
        // Members get the full navigation items; visitors get the visitor set, with the menu item
        // shown.
        if (!ContentActivity.isVisitor) {
            ConstantsOfApp.contentActivity.ShowNavigationViewItem();
        } else {
            getContentActivity().setVisibilityItemMenu(true);
            getContentActivity().ShowNavigationViewItemVisitor();
        }
        subSpecialitiesOfTraining.setAdapter(subSpecialityAdapter);
        // Suggestions appear after a single typed character.
        subSpecialitiesOfTraining.setThreshold(1);
        subSpecialitiesOfTraining.setAdapter(subSpecialityAdapter);
        // The check on getItemCount skips the blank entry when loading fails or returns no
        // countries, so an empty list stays empty.
        completeProfileFragmentPresenter.GetCountriesListDialog(getContext(), countryPickerAdapter, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                // Prepend an empty entry at the top of the loaded country list
                if (isSuccessful && countryPickerAdapter.getItemCount() > 0)
                    countryPickerAdapter.add(0, new Country());
            }
        });

        // The response is appended only on success. After a failure the adapter stays empty and
        // the field offers no suggestions.
        new SubmitRequestPresenter().GetSubSpecialties(getContext(), new OnSuccessfulListener<List<Subject>>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, List<Subject> response) {
                if (isSuccessful) {
                    subSpecialityAdapter.addAll(response);
                }
            }
        });
    }

    /**
     * Every clickable view except the autocomplete list routes to this fragment's onClick.
     */
    private void SetAction() {
        search.setOnClickListener(this);
        interviewTrainingLayout.setOnClickListener(this);
        onlineTrainingLayout.setOnClickListener(this);

        ButtonOnlineCourse.setOnClickListener(this);
        ButtonWebinar.setOnClickListener(this);
        countrySpinner.setOnClickListener(this);

        // Only a tap on a suggestion sets subSpecialitySelected. Typing text without choosing one
        // keeps the earlier choice, or null, for the search.
        subSpecialitiesOfTraining.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subSpecialitySelected = subSpecialityAdapter.getItem(position);
                subSpecialitiesOfTraining.setText(subSpecialitySelected.getName());
                ConstantsOfApp.hideKeyboard(getContentActivity());
            }
        });
    }

    /**
     * The branches compare the clicked view by reference with the stored fields. The country
     * branch is a separate if, but a view matches only one field, so at most one action runs.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        // Returning early when detached avoids the ContentActivity casts and resource lookups
        // below.
        if (getContext() == null)
            return;
        if (view == countrySpinner) {
            ConstantsOfApp.hideKeyboard(getContentActivity());
            countryDialog.show();


        }
        if (view == search) {
            ConstantsOfApp.hideKeyboard(getContentActivity());
            // With no country picked, the filter keeps whatever country it already had.
            if (countrySelected != null) {
                searchOfTrainer.setCountry(countrySelected);

            }
            if (subSpecialitySelected != null) {
                // Converts the chosen Subject into a SubSpeciality with the same id and name, and
                // takes the parent speciality from the Subject itself.
                SubSpeciality subSpeciality = new SubSpeciality();
                subSpeciality.setId(subSpecialitySelected.getId());
                subSpeciality.setName(subSpecialitySelected.getName());
                searchOfTrainer.setSpeciality(subSpecialitySelected.getSpeciality());
                searchOfTrainer.setSubSpecialty(subSpeciality);
            }
            ((ContentActivity) getContext()).LoadFragment(TrainersFragment.newInstance(searchOfTrainer), true);
        } else if (view == interviewTrainingLayout) {
            // Type 2 toggles in-person training in the search filter
            int index = searchOfTrainer.getTypeList().indexOf(2);
            // When 2 is present, index holds its position from indexOf, so remove(index) deletes
            // by position. For example, [1, 2] gives index 1 and leaves [1]. The image and text
            // then switch to the grey unselected look.
            if (searchOfTrainer.getTypeList().contains(2)) {
                searchOfTrainer.getTypeList().remove(index);
                interviewTrainingImage.setBackgroundResource(R.drawable.grey_circle_background);
                interviewTrainingImage.setImageResource(R.drawable.ic_inperson_iconblack_new);
                interviewTrainingText.setTextColor(Color.BLACK);
            } else {
                // The pink background, white icon and pink text mark in-person training as part of
                // the filter.
                interviewTrainingImage.setBackgroundResource(R.drawable.pink_circle_background);
                interviewTrainingImage.setImageResource(R.drawable.ic_inperson_iconwhite_new);
                interviewTrainingText.setTextColor(getResources().getColor(R.color.colorPink));
                searchOfTrainer.addType(2);
            }

        } else if (view == onlineTrainingLayout) {
            // Type 1 toggles online training in the search filter
            int index = searchOfTrainer.getTypeList().indexOf(1);
            // Works like the in-person toggle: for [1, 2], indexOf(1) gives 0, and removing
            // position 0 leaves [2].
            if (searchOfTrainer.getTypeList().contains(1)) {
                searchOfTrainer.getTypeList().remove(index);
                onlineTrainingImage.setBackgroundResource(R.drawable.grey_circle_background);
                onlineTrainingImage.setImageResource(R.drawable.ic_online_search_black_new);
                onlineTrainingText.setTextColor(Color.BLACK);
            } else {
                // The pink look marks online training as selected, matching the in-person toggle.
                onlineTrainingImage.setBackgroundResource(R.drawable.pink_circle_background);
                onlineTrainingImage.setImageResource(R.drawable.ic_online_search_white_new);
                onlineTrainingText.setTextColor(getResources().getColor(R.color.colorPink));
                searchOfTrainer.addType(1);
            }

        } else if (view == ButtonOnlineCourse) {
            ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(ExploreCourseFragment.newInstance(), false);
        } else if (view == ButtonWebinar) {
            ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(SearchWebinarFragment.newInstance(), false);
        }
    }

    /**
     * Leaving the screen restores the menu item for a stored person. Without one, it hides the
     * toolbar and the menu item. requireNonNull throws if the context is already gone.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (ConstantsOfApp.GetPerson() != null) {
            ((ContentActivity) Objects.requireNonNull(getContext())).setVisibilityItemMenu(true);
        } else {
            ((ContentActivity) Objects.requireNonNull(getContext())).HideToolbar();
            ((ContentActivity) Objects.requireNonNull(getContext())).setVisibilityItemMenu(false);
        }
    }

    /**
     * The notifications item is hidden for visitors and shown for everyone else.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (ContentActivity.isVisitor) {
            menu.findItem(R.id.action_notifications).setVisible(false);
        } else {
            menu.findItem(R.id.action_notifications).setVisible(true);
        }
    }

    /**
     * Returns the shared static page value.
     */
    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
    }

    /**
     * Picking the blank first entry still stores a non-null Country, so a later search passes it
     * to the filter. The field text then shows that entry's name.
     */
    @Override
    public void onSelected(Country country) {
        ConstantsOfApp.hideKeyboard(getContentActivity());
        countryDialog.dismiss();
        countrySelected = country;
        countrySpinner.setText(country.getName());
    }

    /**
     * Dismissing before super.onDestroyView keeps the dialog window from outliving the view it
     * belongs to; the null check covers a view that never reached setCountryDialog.
     */
    @Override
    public void onDestroyView() {
        if (countryDialog != null)
            countryDialog.dismiss();
        super.onDestroyView();
    }
}
