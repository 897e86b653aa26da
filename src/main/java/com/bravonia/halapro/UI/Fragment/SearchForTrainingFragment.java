/*
 * Builds a trainer search screen where the user toggles training types, picks a sub-speciality and
 * a country, and collects those choices in one SearchOfTrainer that is passed to TrainersFragment
 * when Search is pressed. onCreateView inflates the views, builds the country picker dialog,
 * starts two presenter loads that fill the country and sub-speciality adapters, and then attaches
 * the click handlers. The dialog has to be built before SetParameter runs, because the country
 * list is loaded into the dialog's adapter. The chosen country comes back through onSelected, and
 * the lifecycle and menu callbacks adjust the host ContentActivity's toolbar and menu according to
 * login and visitor state.
 */
package com.bravonia.halapro.UI.Fragment;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.Model.SubSpeciality;
import com.bravonia.halapro.Model.Subject;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.SubmitRequestPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.CountryPickerAdapter;
import com.bravonia.halapro.UI.CustomView.CountriesAdapter;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.CustomView.SpinnerAdapter;
import com.bravonia.halapro.UI.Fragment.TrainersFragment.TrainersFragment;
import com.bravonia.halapro.interfaces.OnCountrySelectedListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchForTrainingFragment extends FragmentHalaPro implements View.OnClickListener, OnCountrySelectedListener {

    private static final String SEARCH_FOR_TRAINING = "searchForTrainingFragment";

    private View searchForTrainingView;
    private ImageView interviewTrainingImage;
    private TextView interviewTrainingText;
    private LinearLayout interviewTrainingLayout;
    private ImageView onlineTrainingImage;
    private TextView onlineTrainingText;
    private LinearLayout onlineTrainingLayout;
    private AutoCompleteTextView subSpecialitiesOfTraining;
    private TextView countrySpinner;
    private Button search;
    private CountriesAdapter countriesAdapter;
    /**
     * Set only when an autocomplete suggestion is clicked; free text typed into the field without
     * choosing a suggestion leaves this value as it was, or null.
     */
    private Subject subSpecialitySelected;
    private Country countrySelected;
    private SpinnerAdapter<Subject> subSpecialityAdapter;
    /**
     * Created once in the constructor and reused for every search, so the same instance, with its
     * accumulated types, country and sub-speciality, is passed to each TrainersFragment that is
     * opened.
     */
    private SearchOfTrainer searchOfTrainer;

    private RecyclerView countryList;
    Dialog countryDialog;
    private CountryPickerAdapter countryPickerAdapter;

    private TextView closeBtn;
    private EditText searchTxt;

    private CompleteProfileFragmentPresenter completeProfileFragmentPresenter;

    public SearchForTrainingFragment() {
        setTagHalaProFragment(SEARCH_FOR_TRAINING);
        setTitleResourcesIdHalaProFragment(R.string.search_for_training);

        completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();

        this.searchOfTrainer = new SearchOfTrainer();
    }

    public static SearchForTrainingFragment newInstance() {
        return new SearchForTrainingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitialView(inflater, container);

        // Must run after InitialView and before SetParameter, since SetParameter loads countries
        // into countryPickerAdapter, which is created here.
        setCountryDialog();
        SetParameter();
        SetAction();
        return searchForTrainingView;
    }

    private void setCountryDialog() {
        // requireNonNull throws if the fragment is not attached to a context.
        countryDialog = new Dialog(Objects.requireNonNull(getContext()), R.style.DialogTheme);
        countryDialog.setContentView(R.layout.dialog_country_picker);
        // Not cancelable, so back or outside touches do nothing; only closeBtn, picking a country,
        // or onDestroyView dismisses it.
        countryDialog.setCancelable(false);

        searchTxt = countryDialog.findViewById(R.id.searchTxt);
        closeBtn = countryDialog.findViewById(R.id.closeDialog);

        countryList = countryDialog.findViewById(R.id.countryList);
        countryList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty list; the countries arrive later through GetCountriesListDialog in
        // SetParameter.
        countryPickerAdapter = new CountryPickerAdapter(true, getActivity(), new SearchOfTrainer(), new ArrayList<>(), new ArrayList<>());
        countryList.setAdapter(countryPickerAdapter);

        // The listener is registered statically on the adapter class, so country selections go to
        // whichever fragment called this last.
        CountryPickerAdapter.setListener(this);

        setActionDialog();
    }

    private void setActionDialog() {

        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filtering runs here and again in afterTextChanged with the same text, so each
                // edit filters the country list twice.
                countryPickerAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                countryPickerAdapter.getFilter().filter(editable);
            }
        });
        // Hides the keyboard before dismissing, because the search field inside the dialog may
        // still hold focus.
        closeBtn.setOnClickListener(view -> {
            ConstantsOfApp.hideKeyboard(getContentActivity());
            countryDialog.dismiss();
        });
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        searchForTrainingView = inflater.inflate(R.layout.fragment_search_for_training_edited, container, false);

        interviewTrainingImage = searchForTrainingView.findViewById(R.id.interview_training_ImageView_SearchForTrainingFragment);
        interviewTrainingText = searchForTrainingView.findViewById(R.id.interview_training_TextView_SearchForTrainingFragment);
        interviewTrainingLayout = searchForTrainingView.findViewById(R.id.interview_training_LinearLayout_SearchForTrainingFragment);

        onlineTrainingImage = searchForTrainingView.findViewById(R.id.online_training_ImageView_SearchForTrainingFragment);
        onlineTrainingText = searchForTrainingView.findViewById(R.id.online_training_TextView_SearchForTrainingFragment);
        onlineTrainingLayout = searchForTrainingView.findViewById(R.id.online_training_LinearLayout_SearchForTrainingFragment);

        subSpecialitiesOfTraining = searchForTrainingView.findViewById(R.id.sub_specialities_of_training_AutoCompleteTextView_SearchForTrainingFragment);
        countrySpinner = searchForTrainingView.findViewById(R.id.country_EditSpinner_SearchForTrainingFragment);

        search = searchForTrainingView.findViewById(R.id.search_Button_SearchForTrainingFragment);

        countriesAdapter = new CountriesAdapter(Objects.requireNonNull(getContext()), new ArrayList<Country>(), new SearchOfTrainer());
        // Empty until GetSubSpecialties succeeds and adds the subjects.
        subSpecialityAdapter = new SpinnerAdapter<>(getContext(), new ArrayList<>());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog so its window does not outlive the fragment's view.
        if (countryDialog != null)
            countryDialog.dismiss();
        super.onDestroyView();
    }

    private void SetParameter() {
        setHasOptionsMenu(true);
        ((ContentActivity) Objects.requireNonNull(getContext())).setVisibilityItemMenu(true);
        ((ContentActivity) Objects.requireNonNull(getContext())).ShowToolbar();
        // Registered users and visitors get different navigation items; the visitor branch also
        // forces the menu items visible.
        if (!ContentActivity.isVisitor)
            ConstantsOfApp.contentActivity.ShowNavigationViewItem();
        else {
            getContentActivity().setVisibilityItemMenu(true);
            getContentActivity().ShowNavigationViewItemVisitor();
        }
        subSpecialitiesOfTraining.setAdapter(subSpecialityAdapter);
        // With a threshold of 1, suggestions appear as soon as one character has been typed.
        subSpecialitiesOfTraining.setThreshold(1);
        subSpecialitiesOfTraining.setAdapter(subSpecialityAdapter);
        completeProfileFragmentPresenter.GetCountriesListDialog(getContext(), countryPickerAdapter, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isConnection) {
                // Runs only when the load reports a connection and returned at least one country;
                // it then inserts a blank Country at the top of the list.
                if (isConnection && countryPickerAdapter.getItemCount() > 0) {
                    countryPickerAdapter.add(0, new Country());
                }
            }
        });
        new SubmitRequestPresenter().GetSubSpecialties(getContext(), new OnSuccessfulListener<List<Subject>>() {
            @Override
            public void OnSuccessful(boolean b, List<Subject> subjects) {
                // On failure nothing is added, and the autocomplete stays without suggestions.
                if (b)
                    subSpecialityAdapter.addAll(subjects);
            }
        });

    }

    private void SetAction() {
        search.setOnClickListener(this);
        countrySpinner.setOnClickListener(this);
        interviewTrainingLayout.setOnClickListener(this);
        onlineTrainingLayout.setOnClickListener(this);
        subSpecialitiesOfTraining.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter and cast to Subject, then its name replaces
                // whatever the user typed.
                subSpecialitySelected = (Subject) subSpecialityAdapter.getItem(position);
                subSpecialitiesOfTraining.setText(subSpecialitySelected.getName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch below needs a context, either for drawables or for the ContentActivity
        // cast, so clicks after detach are ignored.
        if (getContext() == null) return;

        if (v == countrySpinner) {
            // Only opens the picker; the choice is stored in onSelected and copied into the search
            // on the next Search press.
            countryDialog.show();
        }

        if (v == search) {
            ConstantsOfApp.hideKeyboard(getContentActivity());
            // Country and sub-speciality are copied only when chosen, so earlier values stay in
            // searchOfTrainer if nothing new is picked.
            if (countrySelected != null)
                searchOfTrainer.setCountry(countrySelected);
            if (subSpecialitySelected != null) {
                // The chosen Subject is turned into a SubSpeciality with the same id and name, and
                // the subject's speciality is set alongside it.
                SubSpeciality subSpeciality = new SubSpeciality();
                subSpeciality.setId(subSpecialitySelected.getId());
                subSpeciality.setName(subSpecialitySelected.getName());
                searchOfTrainer.setSpeciality(subSpecialitySelected.getSpeciality());
                searchOfTrainer.setSubSpecialty(subSpeciality);

            }
            ((ContentActivity) getContext()).LoadFragment(TrainersFragment.newInstance(searchOfTrainer), true);

        } else if (v == interviewTrainingLayout) {
            // type 2: in-person training
            int pos = searchOfTrainer.getTypeList().indexOf(2);
            // indexOf(2) boxes 2 and searches for that value, while remove(pos) removes by index.
            // For example, with the list [1, 2], indexOf(2) is 1 and remove(1) leaves [1]. Calling
            // remove(2) directly would instead remove index 2, or throw.
            if (pos > -1) {
                // The white style marks the type as deselected, and the green style in the else
                // branch marks it as selected, so the view always reflects whether the type is in
                // the list.
                interviewTrainingImage.setBackgroundResource(R.drawable.white_circle_background);
                interviewTrainingImage.setImageResource(R.drawable.ic_inperson_iconblack_new);
                interviewTrainingText.setTextColor(Color.BLACK);
                interviewTrainingLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.type_of_training_shape_filled));
                searchOfTrainer.getTypeList().remove(pos);

            } else {
                interviewTrainingImage.setBackgroundResource(R.drawable.green_circle_background);
                interviewTrainingImage.setImageResource(R.drawable.ic_inperson_iconwhite_new);
                interviewTrainingText.setTextColor(Color.WHITE);
                interviewTrainingLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.green_gradient_image));
                searchOfTrainer.addType(2);
            }
        } else if (v == onlineTrainingLayout) {
            // type 1: online training
            int pos = searchOfTrainer.getTypeList().indexOf(1);
            // Same toggle as the in-person branch, for type 1. With the list [2, 1], indexOf(1) is
            // 1 and remove(1) leaves [2].
            if (pos > -1) {
                onlineTrainingImage.setBackgroundResource(R.drawable.white_circle_background);
                onlineTrainingImage.setImageResource(R.drawable.ic_online_search_black_new);
                onlineTrainingText.setTextColor(Color.BLACK);
                onlineTrainingLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.type_of_training_shape_filled));
                searchOfTrainer.getTypeList().remove(pos);

            } else {
                onlineTrainingImage.setBackgroundResource(R.drawable.green_circle_background);

                onlineTrainingImage.setImageResource(R.drawable.ic_online_search_white_new);
                onlineTrainingText.setTextColor(Color.WHITE);
                onlineTrainingLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.green_gradient_image));
                searchOfTrainer.addType(1);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // With a logged-in person the menu stays visible when leaving; otherwise the toolbar and
        // menu are hidden.
        if (ConstantsOfApp.GetPerson() != null)
            ((ContentActivity) Objects.requireNonNull(getContext())).setVisibilityItemMenu(true);
        else {
            ((ContentActivity) Objects.requireNonNull(getContext())).HideToolbar();
            ((ContentActivity) Objects.requireNonNull(getContext())).setVisibilityItemMenu(false);

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Visitors get no notification or message actions; everyone else gets both shown again,
        // since the menu can be shared with other screens.
        if (ContentActivity.isVisitor) {
            menu.findItem(R.id.action_notifications).setVisible(false);
            menu.findItem(R.id.action_message).setVisible(false);
        }else {
            menu.findItem(R.id.action_notifications).setVisible(true);
            menu.findItem(R.id.action_message).setVisible(true);
        }
    }

    @Override
    public void onSelected(Country country) {
        ConstantsOfApp.hideKeyboard(getContentActivity());
        // Dismissing the dialog and storing the country happen together, so the field's text and
        // countrySelected always match the last pick.
        countryDialog.dismiss();
        countrySelected = country;
        countrySpinner.setText(country.getName());

    }
}
