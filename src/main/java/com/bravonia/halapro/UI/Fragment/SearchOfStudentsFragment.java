/*
 * Builds a student search form with name, country, city, speciality, sub-speciality and gender
 * fields, pre-filled from a SearchOfTrainer passed in the arguments. On Search it packs the
 * current choices into a new SearchOfTrainer and opens StudentsFragment with it. onCreateView must
 * run its steps in order: bind views and create empty adapters, build the country dialog and its
 * adapter, start the list loads and restore saved choices, then attach listeners. The select*
 * fields hold the current choices, and null means no filter. The city, speciality and
 * sub-speciality lists get a blank item at position 0 that their click handlers treat as "all",
 * and picking a new country or speciality clears the choice that depends on it.
 */
package com.bravonia.halapro.UI.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.Model.Speciality;
import com.bravonia.halapro.Model.SubSpeciality;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.SearchOfTrainersStudentsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.CountryPickerAdapter;
import com.bravonia.halapro.UI.CustomView.CountriesAdapter;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment.SpecialitiesAdapter;
import com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment.SubSpecialitiesAdapter;
import com.bravonia.halapro.interfaces.OnCountrySelectedListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.reginald.editspinner.EditSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class SearchOfStudentsFragment extends FragmentHalaPro implements OnCountrySelectedListener {
    private static final String SEARCH_OF_TRAINEE_FRAGMENT = "searchOfTraineeFragment";
    /**
     * Bundle key under which newInstance stores the SearchOfTrainer and onCreate reads it back.
     */
    private static final String ARG_SEARCH_OF_TRAINEE = "searchOfTrainee";

    private SearchOfTrainersStudentsFragmentPresenter searchOfTrainersStudentsFragmentPresenter;
    /**
     * Current choices read by the Search button, where null means no filter for that field.
     * selectCountry comes from onSelected or the restored search, and the others from the spinner
     * click handlers or the restore in SetParameter.
     */
    private Country selectCountry, selectCity;
    private Speciality selectSpeciality;
    private SubSpeciality selectSubSpeciality;
    private CountriesAdapter countriesAdapter;
    private CountriesAdapter cityAdapter;
    /**
     * Saved search used only to pre-fill the form and shared with the adapters. It is null when
     * the fragment was made by the no-argument newInstance, which is why SetParameter checks it.
     * The Search button builds a fresh object instead of editing this one.
     */
    private SearchOfTrainer searchOfTrainer;
    private SubSpecialitiesAdapter subSpecialitiesAdapter;
    private SpecialitiesAdapter specialitiesAdapter;
    private CountryPickerAdapter countryPickerAdapter;

    private EditSpinner subSpecialities;
    private EditSpinner specialities;
    private EditSpinner cities;
    private View searchOfTrainerView;
    TextView countries;
    private EditText trainerName;
    private CheckBox male;
    private CheckBox female;
    private Button search;

    /**
     * Country picker dialog built in setCountryDialog: searchTxt filters its list, and closeBtn or
     * onSelected dismiss it.
     */
    Dialog countryDialog;
    private EditText searchTxt;
    private TextView closeBtn;
    private RecyclerView countryList;

    public SearchOfStudentsFragment() {
        setTagHalaProFragment(SEARCH_OF_TRAINEE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.search_of_student);
        searchOfTrainersStudentsFragmentPresenter = new SearchOfTrainersStudentsFragmentPresenter();
        // Selections start null, so a fresh form searches with no filters until a choice is
        // restored or picked.
        selectCity = null;
        selectCountry = null;
        selectSpeciality = null;
        selectSubSpeciality = null;
    }

    /**
     * The Bundle is attached even for a null search, so onCreate still finds arguments and
     * substitutes an empty SearchOfTrainer. The no-argument newInstance leaves the arguments null,
     * and searchOfTrainer then stays null.
     */
    public static SearchOfStudentsFragment newInstance(SearchOfTrainer searchOfTrainer) {
        SearchOfStudentsFragment fragment = SearchOfStudentsFragment.newInstance();
        Bundle args = new Bundle();
        if (searchOfTrainer != null)
            args.putSerializable(ARG_SEARCH_OF_TRAINEE, searchOfTrainer);
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchOfStudentsFragment newInstance() {
        return new SearchOfStudentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchOfTrainer = (SearchOfTrainer) getArguments().getSerializable(ARG_SEARCH_OF_TRAINEE);
            // A missing serialized search falls back to an empty one, so the pre-fill code has an
            // object to read.
            if (searchOfTrainer == null)
                searchOfTrainer = new SearchOfTrainer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views and adapters must exist before the dialog and the loads use them,
        // and listeners are attached last, so restoring the checkboxes does not trigger them.
        InitialView(inflater, container);
        setCountryDialog();
        SetParameter();
        SetAction();
        return searchOfTrainerView;
    }
    private void setCountryDialog() {

        countryDialog = new Dialog(requireContext(), R.style.DialogTheme);
        countryDialog.setContentView(R.layout.dialog_country_picker);
        // Not cancelable, so back presses and outside taps do not close it; only closeBtn or a
        // country selection in onSelected dismiss it.
        countryDialog.setCancelable(false);

        searchTxt = countryDialog.findViewById(R.id.searchTxt);
        closeBtn = countryDialog.findViewById(R.id.closeDialog);

        countryList = countryDialog.findViewById(R.id.countryList);
        countryList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Initialize Adapters first
        countryPickerAdapter = new CountryPickerAdapter(true, getActivity(), new SearchOfTrainer(), new ArrayList<>(), new ArrayList<>());
        // The adapter starts with empty lists, and GetCountriesListDialog in SetParameter fills it
        // later, which is why this dialog must be built before SetParameter runs.
        countryList.setAdapter(countryPickerAdapter);
        // The listener is registered through a static method on CountryPickerAdapter, passing this
        // fragment, whose onSelected handles the picked country.
        CountryPickerAdapter.setListener(this);
        setActionDialog();
    }
    private void setActionDialog() {
        // Each edit filters the adapter twice with the same text, once from onTextChanged and once
        // from afterTextChanged; the adapter's Filter does the matching.
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // No action here
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This is triggered after text is changed in the EditText
                countryPickerAdapter.getFilter().filter(editable);  // Pass Editable for filtering
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This is triggered as the text changes
                countryPickerAdapter.getFilter().filter(charSequence);  // Pass CharSequence for filtering
            }
        });

        // Closing also hides the keyboard that the search field may have opened.
        closeBtn.setOnClickListener(view -> {
            countryDialog.dismiss();
            ConstantsOfApp.hideKeyboard(getContentActivity());
        });

    }

    private void InitialView(LayoutInflater layoutInflater, ViewGroup container) {
        searchOfTrainerView = layoutInflater.inflate(R.layout.fragment_search_of_student, container, false);
        onInitView();
        // Adapters start empty and receive the saved search, which may be null; the presenter
        // calls in SetParameter fill them.
        cityAdapter = new CountriesAdapter(requireContext(), new ArrayList<>(), searchOfTrainer);
        specialitiesAdapter = new SpecialitiesAdapter(requireContext(), new ArrayList<>(), searchOfTrainer);
        subSpecialitiesAdapter = new SubSpecialitiesAdapter(requireContext(), new ArrayList<>(), searchOfTrainer);
    }

    private void SetParameter() {
        cities.setAdapter(cityAdapter);
        specialities.setAdapter(specialitiesAdapter);
        subSpecialities.setAdapter(subSpecialitiesAdapter);
        // The dependent lists stay hidden until a parent is known, either restored below or chosen
        // by the user.
        subSpecialities.setVisibility(View.GONE);
        cities.setVisibility(View.GONE);
        // Loads countries into the picker. Only on success with at least one row is a blank
        // Country inserted at index 0 and the saved country restored: its name is shown, cities
        // are revealed and loaded for its id, a blank city is prepended, and then the saved city
        // name is set.
        new CompleteProfileFragmentPresenter().GetCountriesListDialog(getContext(), countryPickerAdapter, new OnSuccessfulListener() {

            @Override
            public void OnSuccessful(boolean successful) {
                if (successful && countryPickerAdapter.getItemCount() > 0) {
                    Country country = new Country();
                    countryPickerAdapter.add(0, country);
                    if (searchOfTrainer != null && searchOfTrainer.getCountry() != null) {
                        selectCountry = searchOfTrainer.getCountry();
                        countries.setText(selectCountry.getName());
                        cities.setVisibility(View.VISIBLE);
                        new CompleteProfileFragmentPresenter().GetCitiesList(getContext(), selectCountry.getId(), cityAdapter, new OnSuccessfulListener() {
                            @Override
                            public void OnSuccessful(boolean successful) {
                                if (successful) {
                                    Country city = new Country();
                                    cityAdapter.add(0, city);
                                    // The saved city is restored only after the city load
                                    // succeeds, so a failed load leaves selectCity null.
                                    if (searchOfTrainer.getCity() != null) {
                                        selectCity = searchOfTrainer.getCity();
                                        cities.setText(selectCity.getName());
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        // Loads specialities. Only when the load succeeds and returns items are the blank row
        // added and the saved speciality and sub-speciality restored.
        searchOfTrainersStudentsFragmentPresenter.GetSpecialities(getContext(), specialitiesAdapter, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(final boolean successful) {
                if (successful
                        &&
                        specialitiesAdapter.getCount() > 0) {
                    Speciality speciality = new Speciality();
                    specialitiesAdapter.add(0, speciality);
                    if (searchOfTrainer != null) {
                        if (searchOfTrainer.getSpeciality() != null) {
                            selectSpeciality = searchOfTrainer.getSpeciality();
                            specialities.setText(selectSpeciality.getName());
                            // This local list shadows the subSpecialities spinner field, so the
                            // spinner is reached through SearchOfStudentsFragment.this below.
                            final List<SubSpeciality> subSpecialities = selectSpeciality.getSubSpecialities();
                            SearchOfStudentsFragment.this.subSpecialities.setVisibility(View.VISIBLE);
                            if (searchOfTrainer.getSubSpecialty() != null) {
                                selectSubSpeciality = searchOfTrainer.getSubSpecialty();
                                SearchOfStudentsFragment.this.subSpecialities.setText(selectSubSpeciality.getName());

                            }
                            // When the saved speciality carries sub-specialities, they are sorted
                            // by name ignoring case and shown with a blank row first; for example,
                            // [Yoga, aerobics] becomes [blank, aerobics, Yoga].
                            if (subSpecialities.size() > 0) {

                                Collections.sort(subSpecialities, new Comparator<SubSpeciality>() {
                                    @Override
                                    public int compare(SubSpeciality o1, SubSpeciality o2) {
                                        return o1.getName().compareToIgnoreCase(o2.getName());
                                    }
                                });
                                subSpecialitiesAdapter.addAll(subSpecialities);
                                subSpecialitiesAdapter.add(0, new SubSpeciality());
                                SearchOfStudentsFragment.this.subSpecialities.setVisibility(View.VISIBLE);
                                if (searchOfTrainer.getSubSpecialty() != null) {
                                    selectSubSpeciality = searchOfTrainer.getSubSpecialty();
                                    SearchOfStudentsFragment.this.subSpecialities.setText(selectSubSpeciality.getName());
                                }
                            } else {
                                // Otherwise the loaded specialities are searched on a worker
                                // thread for one with the saved speciality's id. The items are
                                // copied into a list on the UI thread first, so the thread never
                                // reads the adapter.
                                final Speciality target = selectSpeciality;
                                final List<Speciality> items = new ArrayList<>();
                                for (int i = 0; i < specialitiesAdapter.getCount(); i++)
                                    items.add(specialitiesAdapter.getItem(i));
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int index = 0; index < items.size(); index++) {
                                            final Speciality speciality = items.get(index);
                                            if (speciality.getId() == target.getId()) {

                                                getContentActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Skips the update if the user picked another
                                                        // speciality while the search ran; target is
                                                        // compared by reference with the current choice.
                                                        if (selectSpeciality != target)
                                                            return;
                                                        // The loaded speciality replaces the saved one, so
                                                        // its sub-specialities fill the list. The list is
                                                        // sorted, the adapter is cleared and refilled, and
                                                        // the blank row is kept at index 0.
                                                        selectSpeciality = speciality;
                                                        List<SubSpeciality> subSpecialities = selectSpeciality.getSubSpecialities();
                                                        Collections.sort(subSpecialities, new Comparator<SubSpeciality>() {
                                                            @Override
                                                            public int compare(SubSpeciality o1, SubSpeciality o2) {
                                                                return o1.getName().compareToIgnoreCase(o2.getName());
                                                            }
                                                        });
                                                        subSpecialitiesAdapter.clear();
                                                        subSpecialitiesAdapter.addAll(subSpecialities);
                                                        subSpecialitiesAdapter.add(0, new SubSpeciality());
                                                    }
                                                });
                                                // Stops at the first id match, so only one UI update
                                                // is posted.
                                                break;
                                            }
                                        }
                                    }
                                }).start();

                            }
                        }
                    }
                }
            }
        });
        // This runs before SetAction attaches the checkbox listeners, so the one-or-the-other rule
        // does not apply here. Gender code 1 checks male and 2 checks female, so a list holding
        // both leaves both boxes checked.
        if (searchOfTrainer != null) {
            trainerName.setText(searchOfTrainer.getTeacher());
            for (Integer gender : searchOfTrainer.getGenderList()) {
                if (gender == 1)
                    male.setChecked(true);
                if (gender == 2)
                    female.setChecked(true);
            }
        }
    }

    private void SetAction() {
        // Male and female act as a pair: checking one unchecks the other, but either can be
        // unchecked, which leaves neither checked and adds no gender to the search.
        male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    female.setChecked(false);
                    male.setChecked(true);
                }
            }
        });
        female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    male.setChecked(false);
                    female.setChecked(true);
                }
            }
        });
        // Tapping the country field opens the picker dialog instead of a dropdown.
        countries.setOnClickListener(view -> {
            countryDialog.show();
            ConstantsOfApp.hideKeyboard(getContentActivity());
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    ConstantsOfApp.hideKeyboard(getContentActivity());
                    // A new object that shadows the field, so the saved search passed in is not
                    // modified. Null selections pass through as no filter, and genders are stored
                    // as 1 for male and 2 for female.
                    SearchOfTrainer searchOfTrainer = new SearchOfTrainer();
                    searchOfTrainer.setTeacher(trainerName.getText().toString());
                    searchOfTrainer.setCountry(selectCountry);
                    searchOfTrainer.setCity(selectCity);
                    searchOfTrainer.setSpeciality(selectSpeciality);
                    searchOfTrainer.setSubSpecialty(selectSubSpeciality);
                    if (male.isChecked()) {
                        searchOfTrainer.addGender(1);
                    }
                    if (female.isChecked()) {
                        searchOfTrainer.addGender(2);
                    }
                    // Objects.requireNonNull and the cast to ContentActivity can throw if the
                    // fragment is detached or hosted by another activity. The catch only prints
                    // the stack trace, so the tap then does nothing.
                    StudentsFragment studentsFragment = StudentsFragment.newInstance(searchOfTrainer);
                    ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(studentsFragment, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Cleared first, so choosing the blank row at position 0 leaves no city filter and
                // shows the "all" label.
                selectCity = null;
                if (position == 0) {
                    cities.setText(getString(R.string.all));
                    return;
                }
                selectCity = cityAdapter.getItem(position);
                cities.setText(selectCity.getName());
            }
        });
        specialities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A new speciality makes the old sub-speciality invalid, so its choice, rows and
                // text are reset before anything else, including when "all" is picked.
                selectSpeciality = null;
                selectSubSpeciality = null;
                subSpecialitiesAdapter.clear();
                subSpecialities.setText("");
                if (position == 0) {
                    specialities.setText(getString(R.string.all));
                    subSpecialities.setVisibility(View.GONE);
                    return;
                }
                selectSpeciality = specialitiesAdapter.getItem(position);
                specialities.setText(selectSpeciality.getName());
                List<SubSpeciality> subSpecialities = specialitiesAdapter.getItem(position).getSubSpecialities();

                // Sorts the speciality's own list in place by name ignoring case, then prepends
                // the blank row so that position 0 stays "all".
                Collections.sort(subSpecialities, new Comparator<SubSpeciality>() {
                    @Override
                    public int compare(SubSpeciality o1, SubSpeciality o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });
                subSpecialitiesAdapter.addAll(subSpecialities);
                subSpecialitiesAdapter.add(0, new SubSpeciality());
                SearchOfStudentsFragment.this.subSpecialities.setVisibility(View.VISIBLE);
            }
        });
        subSpecialities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same pattern as cities: position 0 leaves selectSubSpeciality null and shows
                // "all".
                selectSubSpeciality = null;
                if (position == 0) {
                    subSpecialities.setText(getString(R.string.all));
                    return;
                }
                selectSubSpeciality = subSpecialitiesAdapter.getItem(position);
                subSpecialities.setText(selectSubSpeciality.getName());
            }
        });
    }

    /**
     * Binds the form widgets from the inflated layout, so it must run after searchOfTrainerView is
     * assigned.
     */
    private void onInitView() {
        trainerName = searchOfTrainerView.findViewById(R.id.trainer_name_EditText_SearchOfStudentsFragment);
        countries = searchOfTrainerView.findViewById(R.id.country_EditSpinner_SearchOfStudentsFragment);
        specialities = searchOfTrainerView.findViewById(R.id.specialities_EditSpinner_SearchOfStudentsFragment);
        subSpecialities = searchOfTrainerView.findViewById(R.id.sub_specialities_EditSpinner_SearchOfStudentsFragment);
        male = searchOfTrainerView.findViewById(R.id.male_CheckBox_SearchOfStudentsFragment);
        female = searchOfTrainerView.findViewById(R.id.female_CheckBox_SearchOfStudentsFragment);
        search = searchOfTrainerView.findViewById(R.id.search_Button_SearchOfStudentsFragment);
        cities = searchOfTrainerView.findViewById(R.id.city_EditSpinner_SearchOfStudentsFragment);
    }

    @Override
    public void onSelected(Country selectedCountry) {

        ConstantsOfApp.hideKeyboard(getContentActivity());
        countryDialog.dismiss();
        selectCity=null;
        selectCountry=null;
        cities.setText("");
        cityAdapter.clear();
        selectCountry=selectedCountry;
        countries.setText(selectedCountry.getName());
        cities.setVisibility(View.VISIBLE);
        new CompleteProfileFragmentPresenter().GetCitiesList(getContext(), selectCountry.getId(), cityAdapter, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean successful) {
                if (successful) {
                    Country city = new Country();
                    cityAdapter.add(0, city);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The dialog was built on the fragment's context, so it is dismissed here rather than left
        // showing after the view is gone.
        if (countryDialog != null)
            countryDialog.dismiss();
        super.onDestroyView();
    }
}
