/*
 * Builds the trainer search form, pre-fills it from a previous search passed in the arguments, and
 * hands the new criteria to a trainer results screen when Search is pressed. onCreateView wires it
 * in a fixed order: views and adapters first, then the country picker dialog, then async loading
 * and restoring of values, then the listeners. Countries, cities, specialities and days are filled
 * by presenter calls, and their success callbacks put an empty entry at index 0 that stands for
 * "all". The select* fields hold the user's current choices and are read only when the search is
 * built.
 */
package com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.bravonia.halapro.Model.TrainingTime;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.SearchOfTrainersStudentsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.CountryPickerAdapter;
import com.bravonia.halapro.UI.CustomView.CountriesAdapter;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.TrainersFragment.TrainersFragment;
import com.bravonia.halapro.interfaces.OnCountrySelectedListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.reginald.editspinner.EditSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements OnCountrySelectedListener so the country picker dialog's adapter can report the
 * chosen country back through onSelected.
 */
public class SearchOfTrainersFragment extends FragmentHalaPro implements OnCountrySelectedListener {
    /**
     * Bundle key for the serialized SearchOfTrainer that carries earlier criteria into the form.
     */
    private static final String ARG_SEARCH_OF_TRAINER = "searchOfTrainer";
    private static final String SEARCH_OF_TRAINER_FRAGMENT="searchOfTrainerFragment";
    private EditText trainerName;
    private EditSpinner cities,specialities,subSpecialities;
    private TextView countries;
    private CheckBox male,female,online,interview;
    private CrystalRangeSeekbar averagePriceBar;
    private Button search;
    private TextView priceRange;
    private EditText searchTxt;
    private TextView closeBtn;
    private Dialog countryDialog;
    private CountryPickerAdapter countryPickerAdapter;
    private RecyclerView daysRecycler, countryList;
    private DaysAdapterTwo daysAdapter;
    private CountriesAdapter countriesAdapter,citiesAdapter;
    private SpecialitiesAdapter specialitiesAdapter;
    private SubSpecialitiesAdapter subSpecialitiesAdapter;
    private SearchOfTrainersStudentsFragmentPresenter searchOfTrainersStudentsFragmentPresenter;
    private View      searchOfTrainerView;
    /**
     * Criteria restored from the arguments. They are used to pre-fill the widgets and adapters;
     * the Search button builds a separate object instead of editing this one.
     */
    private SearchOfTrainer searchOfTrainer;
    /**
     * True once the price bar has been moved off its full 0 to 500 range, and passed on so the
     * results screen can tell whether a price filter was set.
     */
    private boolean isChangeAveragePrice=false;
    /**
     * Current city and country choices; null means none or "all". Choosing a new country resets
     * selectCity.
     */
    private Country selectCity=null,selectCountry=null;
    /**
     * Current speciality; null means "all". Changing it clears selectSubSpeciality and the
     * sub-speciality list.
     */
    private Speciality selectSpeciality=null;
    private SubSpeciality selectSubSpeciality=null;

    /**
     * Sets the fragment tag and title resource for the FragmentHalaPro base class before any
     * lifecycle call.
     */
    public SearchOfTrainersFragment() {
        setTagHalaProFragment(SEARCH_OF_TRAINER_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.search_of_trainer);
        searchOfTrainersStudentsFragmentPresenter = new SearchOfTrainersStudentsFragmentPresenter();
    }


    /**
     * Always attaches an arguments bundle, even an empty one, so onCreate takes its getArguments
     * branch. With a null searchOfTrainer it then falls back to a fresh SearchOfTrainer.
     */
    public static SearchOfTrainersFragment newInstance(SearchOfTrainer searchOfTrainer) {
         SearchOfTrainersFragment fragment = newInstance();
        Bundle args = new Bundle();
        if(searchOfTrainer!=null)
            args.putSerializable(ARG_SEARCH_OF_TRAINER, searchOfTrainer);
        fragment.setArguments(args);
        return fragment;
    }
    private static SearchOfTrainersFragment newInstance() {
        SearchOfTrainersFragment searchOfTrainersFragment = new SearchOfTrainersFragment();
        return searchOfTrainersFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchOfTrainer = (SearchOfTrainer) getArguments().getSerializable(ARG_SEARCH_OF_TRAINER);
            // The key is missing when null was passed to newInstance, so empty criteria are used
            // instead.
            if(searchOfTrainer==null)
                searchOfTrainer=new SearchOfTrainer();
        }
    }

    /**
     * InitialView must run before SetParameter, which needs the widgets and adapters.
     * setCountryDialog must run before SetParameter too, because the country list is loaded into
     * countryPickerAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater,container);
        // set country dialog
        setCountryDialog();
        // set initial parameter
        SetParameter();
        // set all action
        SetAction();

        return searchOfTrainerView;
    }
    /**
     * Builds the country picker as a separate Dialog with its own search box, close button and
     * list. Its adapter starts empty and is filled later by SetParameter.
     */
    private void setCountryDialog() {
        countryDialog = new Dialog(requireContext(), R.style.DialogTheme);
        countryDialog.setContentView(R.layout.dialog_country_picker);
        // With cancelling off, back presses and outside taps do not close it; only the close
        // button or a country selection (onSelected) dismisses it.
        countryDialog.setCancelable(false);
        searchTxt = countryDialog.findViewById(R.id.searchTxt);
        closeBtn = countryDialog.findViewById(R.id.closeDialog);
        countryList = countryDialog.findViewById(R.id.countryList);
        countryList.setLayoutManager(new LinearLayoutManager(getContext()));

        countryPickerAdapter = new CountryPickerAdapter(true,getActivity(), new SearchOfTrainer(), new ArrayList<>(),new ArrayList<>());
        countryList.setAdapter(countryPickerAdapter);
        // The listener is registered through a static setter, so the callback goes to this
        // fragment instead of being set on one adapter instance.
        CountryPickerAdapter.setListener(this);
        setActionDialog();
    }

    private void setActionDialog() {

        // Narrows the country list to the typed text through the adapter's Filter on each edit.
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


        // Closes the picker without changing the current country, and hides the soft keyboard
        // opened by the search box.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryDialog.dismiss();
                ConstantsOfApp.hideKeyboard(getContentActivity());
            }
        });
    }
    /**
     * Inflates the layout, looks up the widgets, and creates empty adapters. The country, city,
     * speciality, sub-speciality and day adapters all receive the same restored searchOfTrainer.
     */
    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        searchOfTrainerView = inflater.inflate(R.layout.layout_find_tutor_or_trainor, container, false);
        onInitView();
        countriesAdapter=new CountriesAdapter(requireContext(), new ArrayList<Country>(),searchOfTrainer);
        citiesAdapter=new CountriesAdapter(requireContext(), new ArrayList<Country>(),searchOfTrainer);
        specialitiesAdapter=new SpecialitiesAdapter(requireContext(), new ArrayList<Speciality>(),searchOfTrainer);
        subSpecialitiesAdapter=new SubSpecialitiesAdapter(requireContext(), new ArrayList<SubSpeciality>(),searchOfTrainer);
        daysAdapter=new DaysAdapterTwo(getContext(), new ArrayList<TrainingTime>(),searchOfTrainer);




    }

    /**
     * Attaches the adapters, starts the async loads, and restores saved criteria. Country, city
     * and speciality values are applied only inside the load callbacks, because their lists are
     * empty until then.
     */
    private void SetParameter() {

        // Enables the options menu so onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        cities.setAdapter(citiesAdapter);
        specialities.setAdapter(specialitiesAdapter);
        subSpecialities.setAdapter(subSpecialitiesAdapter);
        daysRecycler.setAdapter(daysAdapter);

        // The sub-speciality and city pickers stay hidden until a parent speciality or country is
        // known.
        subSpecialities.setVisibility(View.GONE);
        cities.setVisibility(View.GONE);


        //Get All countries
        new CompleteProfileFragmentPresenter().GetCountriesListDialog(getContext(), countryPickerAdapter, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                // Continues only when the load succeeded and returned at least one country, so the
                // "all" entry is never the only item.
                if(isSuccessful && countryPickerAdapter.getItemCount()>0){
                    // Index 0 becomes the empty "all" entry.
                    countryPickerAdapter.add(0,new Country());
                    // Restores the saved country, then requests its cities. The saved city can
                    // only be shown after that second request returns.
                    if(searchOfTrainer!=null && searchOfTrainer.getCountry()!=null){
                        selectCountry=searchOfTrainer.getCountry();
                        countries.setText(selectCountry.getName());
                        cities.setVisibility(View.VISIBLE);
                        new CompleteProfileFragmentPresenter().GetCitiesList(getContext(),selectCountry.getId(),citiesAdapter,new OnSuccessfulListener(){
                            @Override
                            public void OnSuccessful(boolean isSuccessful) {
                                if(isSuccessful){
                                    // Adds the "all" city entry at index 0. Item clicks treat
                                    // position 0 as "all" and leave selectCity null.
                                    citiesAdapter.add(0,new Country());
                                    if(searchOfTrainer.getCity()!=null){
                                        selectCity=searchOfTrainer.getCity();
                                        cities.setText(selectCity.getName());
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        //Get Specialities
        new SearchOfTrainersStudentsFragmentPresenter().GetSpecialities(getContext(), specialitiesAdapter, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                // Same pattern for specialities: add the "all" entry at index 0, then restore the
                // saved speciality and sub-speciality if any.
                if(isSuccessful && specialitiesAdapter.getCount()>0){
                    specialitiesAdapter.add(0, new Speciality());
                    if(searchOfTrainer!=null && searchOfTrainer.getSpeciality()!=null){
                        selectSpeciality=searchOfTrainer.getSpeciality();
                        specialities.setText(selectSpeciality.getName());
                        // The saved speciality may carry its own sub-speciality list. When it is
                        // empty, the fuller entry loaded into the adapter is looked up by id
                        // below.
                        List<SubSpeciality> subSpecialityList = selectSpeciality.getSubSpecialities();

                        subSpecialities.setVisibility(View.VISIBLE);

                        if(searchOfTrainer.getSubSpecialty()!=null){
                            selectSubSpeciality=searchOfTrainer.getSubSpecialty();
                            subSpecialities.setText(selectSubSpeciality.getName());
                        }
                        if (subSpecialityList.size()>0) {
                            // Sorts the list in place by name, ignoring case, before it is shown.
                            Collections.sort(subSpecialityList, new Comparator<SubSpeciality>() {
                                @Override
                                public int compare(SubSpeciality i1, SubSpeciality i2) {
                                    return i1.getName().compareToIgnoreCase(i2.getName());

                                }
                            });
                            subSpecialitiesAdapter.addAll(subSpecialityList);
                            subSpecialitiesAdapter.add(0, new SubSpeciality());

                            subSpecialities.setVisibility(View.VISIBLE);
                            if(searchOfTrainer.getSubSpecialty()!=null){
                                selectSubSpeciality=searchOfTrainer.getSubSpecialty();
                                subSpecialities.setText(selectSubSpeciality.getName());
                            }
                        }
                        else{
                            // Copies the adapter items on the UI thread so the background thread
                            // reads the copy, not the adapter. Keeps the restored speciality to
                            // compare against later.
                            final Speciality restoredSpeciality = selectSpeciality;
                            final List<Speciality> specialitySnapshot = new ArrayList<>();
                            for (int i = 0; i < specialitiesAdapter.getCount(); i++) {
                                specialitySnapshot.add(specialitiesAdapter.getItem(i));
                            }
                            // Look up the full speciality entry to get its sub-specialities
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Scans the copy for the first entry whose id matches the
                                    // restored speciality. The break stops after the first match,
                                    // so at most one UI update is posted.
                                    for (int i = 0; i < specialitySnapshot.size(); i++) {
                                        Speciality specialitySearch = specialitySnapshot.get(i);
                                        if (specialitySearch.getId() == restoredSpeciality.getId()) {
                                            getContentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // If the user picked another speciality before this
                                                    // ran, selectSpeciality no longer refers to the
                                                    // restored object and the lookup result is dropped.
                                                    if (selectSpeciality != restoredSpeciality) {
                                                        return;
                                                    }
                                                    // Swaps in the loaded entry so later reads use its
                                                    // full sub-speciality list. That list is sorted,
                                                    // replaces the adapter contents, and gets the "all"
                                                    // entry at index 0.
                                                    selectSpeciality = specialitySearch;
                                                    List<SubSpeciality> subSpecialities = selectSpeciality.getSubSpecialities();
                                                    Collections.sort(subSpecialities, new Comparator<SubSpeciality>() {
                                                        @Override
                                                        public int compare(SubSpeciality i1, SubSpeciality i2) {
                                                            return i1.getName().compareToIgnoreCase(i2.getName());

                                                        }
                                                    });
                                                    subSpecialitiesAdapter.clear();
                                                    subSpecialitiesAdapter.addAll(subSpecialities);
                                                    subSpecialitiesAdapter.add(0, new SubSpeciality());
                                                }
                                            });
                                            break;
                                        }
                                    }
                                }
                            }).start();

                        }

                    }
                }
            }
        });

        // The margin flag is set before the days request, which fills daysAdapter. No completion
        // listener is passed.
        daysAdapter.setRemoveMargin(true);
        new CompleteProfileFragmentPresenter().GetDaysTwo(getContext(),daysAdapter,false,null);

        // Restores the simple widgets directly. Gender ids 1 and 2 map to male and female, and
        // type ids 1 and 2 map to online and interview, the same codes the Search button writes.
        if(searchOfTrainer!=null){
            trainerName.setText(searchOfTrainer.getTeacher());
            for (Integer genderId:searchOfTrainer.getGenderList()){
                if(genderId==1){
                    male.setChecked(true);
                }
                if(genderId==2){
                    female.setChecked(true);
                }
            }
            for (Integer typeId:searchOfTrainer.getTypeList()){
                if(typeId==1){
                    online.setChecked(true);
                }
                if(typeId==2){
                    interview.setChecked(true);
                }
            }
            // Only bounds above zero are restored. A saved range of 0 to 300 sets only the
            // maximum, and the minimum stays at the bar's default.
            if(searchOfTrainer.getSelectedMaxValue()>0){
                averagePriceBar.setMaxStartValue((float) searchOfTrainer.getSelectedMaxValue());
                searchOfTrainer.setChangeAveragePriceBar(true);
            }
            if(searchOfTrainer.getSelectedMinValue()>0){
                averagePriceBar.setMinStartValue((float) searchOfTrainer.getSelectedMinValue());
                searchOfTrainer.setChangeAveragePriceBar(true);
            }
            // Applies the start values set above to the bar.
            averagePriceBar.apply();


        }
    }

    /**
     * Installs the listeners. This runs after the restore in SetParameter, so the checks set
     * during restore do not go through these handlers.
     */
    private void SetAction() {

        countries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the country picker and hides the keyboard.
                countryDialog.show();
                ConstantsOfApp.hideKeyboard(getContentActivity());
            }
        });

        averagePriceBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Shows the range as "min-max". isChangeAveragePrice stays false only for the full
                // range: 0 to 500 gives false, while 50 to 500 or 0 to 499 gives true.
                priceRange.setText(String.valueOf(minValue + "-" + maxValue));
                if(minValue.intValue()==0 && maxValue.intValue()==500){
                    isChangeAveragePrice=false;
                }
                else{
                    isChangeAveragePrice=true;
                }
            }
        });


        // Collects every widget and selection into a new SearchOfTrainer and opens
        // TrainersFragment with it.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantsOfApp.hideKeyboard(getContentActivity());
                // This local object hides the field, so the restored criteria passed into this
                // fragment are not changed.
                SearchOfTrainer searchOfTrainer=new SearchOfTrainer();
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
                if (online.isChecked()) {
                    searchOfTrainer.addType(1);//online
                }
                if (interview.isChecked()) {
                    searchOfTrainer.addType(2);//interview
                }
                // Sends the ids of the days marked active in daysAdapter.
                searchOfTrainer.setDayList(daysAdapter.getDaysIdActive());
                searchOfTrainer.setSelectedMaxValue(averagePriceBar.getSelectedMaxValue().doubleValue());
                searchOfTrainer.setSelectedMinValue(averagePriceBar.getSelectedMinValue().doubleValue());
                // The displayed range is turned into a comma form: "50 - 300" becomes "50,300".
                searchOfTrainer.setPriceRange(priceRange.getText().toString().replace(" ", "").replace("-", ","));
                searchOfTrainer.setChangeAveragePriceBar(isChangeAveragePrice);


                TrainersFragment trainersFragment= TrainersFragment.newInstance(searchOfTrainer);
                ((ContentActivity)requireContext()).LoadFragment(trainersFragment, true);

            }
        });
        // Checking male unchecks female; the pairs below work the same way. Unchecking one never
        // checks the other, so both may end up unchecked, which adds no gender code to the search.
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

        // Online and interview exclude each other in the same way; with both unchecked no type
        // code is sent.
        online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    interview.setChecked(false);
                    online.setChecked(true);
                }
            }
        });

        interview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    online.setChecked(false);
                    interview.setChecked(true);
                }
            }
        });


        // Position 0 is the "all" entry added after loading, so selectCity stays null and the
        // field shows the "all" string.
        cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity=null;
                if(position==0){
                    cities.setText(getString(R.string.all));
                }
                else{
                selectCity = citiesAdapter.getItem(position);
                cities.setText(selectCity.getName());
                }
            }
        });
        // Any new speciality choice first clears the sub-speciality selection, list and text, so a
        // sub-speciality of the previous speciality cannot be sent.
        specialities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSpeciality = null;
                selectSubSpeciality = null;
                subSpecialitiesAdapter.clear();
                subSpecialities.setText("");
                if (position == 0) {
                    specialities.setText(getString(R.string.all));
                    subSpecialities.setVisibility(View.GONE);
                }
               else{
                // Uses the speciality's own sub-speciality list, sorted in place by name ignoring
                // case, then adds the "all" entry at index 0 and shows the picker.
                selectSpeciality = specialitiesAdapter.getItem(position);
                specialities.setText(selectSpeciality.getName());

                List<SubSpeciality> subSpecialityList =
                        specialitiesAdapter.getItem(position).getSubSpecialities();
                Collections.sort(subSpecialityList, new Comparator<SubSpeciality>() {
                    @Override
                    public int compare(SubSpeciality i1, SubSpeciality i2) {
                        return i1.getName().compareToIgnoreCase(i2.getName());

                    }
                });
                subSpecialitiesAdapter.addAll(subSpecialityList);
                subSpecialitiesAdapter.add(0, new SubSpeciality());

                subSpecialities.setVisibility(View.VISIBLE);
               }
            }
        });
        // Position 0 leaves selectSubSpeciality null and shows "all"; any other position selects
        // that item.
        subSpecialities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSubSpeciality=null;
                if(position==0){
                    subSpecialities.setText(getString(R.string.all));
                }
                else{
                    selectSubSpeciality = subSpecialitiesAdapter.getItem(position);
                    subSpecialities.setText(selectSubSpeciality.getName());

                }
            }
        });
    }

    /**
     * Looks up the widgets from the inflated layout. It needs searchOfTrainerView to be set first.
     * The country field is a TextView that opens the dialog, not an EditSpinner.
     */
    private void onInitView() {
        trainerName=searchOfTrainerView.findViewById(R.id.trainer_name_EditText_SearchOfTrainerFragment);
        countries=searchOfTrainerView.findViewById(R.id.country_EditSpinner_SearchOfTrainerFragment);
        specialities=searchOfTrainerView.findViewById(R.id.specialities_EditSpinner_SearchOfTrainerFragment);
        subSpecialities=searchOfTrainerView.findViewById(R.id.sub_specialities_EditSpinner_SearchOfTrainerFragment);
        male=searchOfTrainerView.findViewById(R.id.male_CheckBox_SearchOfTrainerFragment);
        female=searchOfTrainerView.findViewById(R.id.female_CheckBox_SearchOfTrainerFragment);
        online=searchOfTrainerView.findViewById(R.id.online_CheckBox_SearchOfTrainerFragment);
        interview=searchOfTrainerView.findViewById(R.id.interview_CheckBox_SearchOfTrainerFragment);
        averagePriceBar= searchOfTrainerView.findViewById(R.id.average_price_bar_CrystalRangeSeekbar_SearchOfTrainerFragment);
        search=searchOfTrainerView.findViewById(R.id.search_Button_SearchOfTrainerFragment);
        priceRange=searchOfTrainerView.findViewById(R.id.price_range_TextView_SearchOfTrainerFragment);
        daysRecycler =searchOfTrainerView.findViewById(R.id.days_RecyclerView_SearchOfTrainerFragment);
        cities =searchOfTrainerView.findViewById(R.id.city_EditSpinner_SearchOfTrainerFragment);
    }

    /**
     * Hides the notifications action when ContentActivity reports a visitor session.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(ContentActivity.isVisitor){
            MenuItem menuItem= menu.findItem(R.id.action_notifications);
            menuItem.setVisible(false);
        }
    }

    /**
     * Called from the picker when a country is chosen. Any city from the old country is cleared
     * before the new country's cities are requested, so a stale city cannot be combined with a new
     * country.
     */
    @Override
    public void onSelected(Country country) {
        ConstantsOfApp.hideKeyboard(getContentActivity());
        countryDialog.dismiss();
        selectCity=null;
        selectCountry=null;
        cities.setText("");
        citiesAdapter.clear();
        selectCountry=country;
        countries.setText(country.getName());
        cities.setVisibility(View.VISIBLE);

        //Get Cities By Country Id
        CompleteProfileFragmentPresenter completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();
        // Fetches cities for the chosen id into the cleared adapter. On success it adds the "all"
        // entry at index 0.
        completeProfileFragmentPresenter.GetCitiesList(getContext(),selectCountry.getId(),citiesAdapter,new OnSuccessfulListener(){
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                if(isSuccessful){
                    citiesAdapter.add(0,new Country());
                }
            }
        });
    }

    /**
     * Dismisses the country dialog if it is still open, so its window is not left showing once the
     * fragment's view is destroyed.
     */
    @Override
    public void onDestroyView() {
        if (countryDialog != null)
            countryDialog.dismiss();
        super.onDestroyView();
    }
}
