/*
 * Builds the online-course explore screen: a three-column grid of webinar specialities, plus a
 * search box whose typed text filters a list of sub-specialities shown in a card. onCreateView
 * runs InitialView, SetAction and SetParameter in that order, because the later steps use the
 * views found by InitialView. Both lists come from asynchronous presenter calls, so the grid
 * adapter and the filter adapter exist only after their callbacks succeed. Tapping a suggestion,
 * the search text or a grid cell leads to OnlineSearchResultFragment through the hosting
 * ContentActivity.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.SubSpecialityResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarSpecialitiesResponse;
import com.bravonia.halapro.Model.WebinarSpecialitiesModel;
import com.bravonia.halapro.Presenter.SearchOnlineCoursePresenter;
import com.bravonia.halapro.Presenter.WebinarSpecilaitiesPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.OnlineCourses.OnlineSearchResult.OnlineSearchResultFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExploreCourseFragment extends FragmentHalaPro implements View.OnClickListener {
    //region Initial Variable
    private static final String EXPLORE_COURSE_FRAGMENT = "exploreCourseFragment";
    private View exploreCourseView;
    private RecyclerView recyclerExploreCourse, recylerFilterSearch;
    private ExploreCourseAdapter exploreCourseAdapter;
    private EditText edtSearchOnlineCourse;
    private TextView txtSearch;
    WebinarSpecilaitiesPresenter webinarSpecilaitiesPresenter;
    SearchOnlineCoursePresenter searchOnlineCoursePresenter;
    public static OnlineSearchResultFragment onlineSearchResultFragment;
    CardView cardFilter;
    FilterAdapter filteradapter;
    List<SubSpecialityResponse.SubSpecialityModel> SpecialitiesArrayList;
    //endregion

    public ExploreCourseFragment() {
        // Sets the tag and title resource on the FragmentHalaPro base at construction, before any
        // view exists.
        setTagHalaProFragment(EXPLORE_COURSE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.online_courses);
    }

    public static ExploreCourseFragment newInstance() {
        return new ExploreCourseFragment();
    }

    //region Life Cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetAction();
        SetParameter();
        return exploreCourseView;
    }
    //endregion

    //region Initial View
    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        // Paper must be initialised before it is written to. "Navigation" is set to "home" each
        // time the view is built, and a grid cell tap later replaces it with "back".
        Paper.init(getContext());
        Paper.book().write("Navigation", "home");
        exploreCourseView = inflater.inflate(R.layout.fragment_explore_courses, container, false);
        txtSearch = exploreCourseView.findViewById(R.id.txtSearch);
        recyclerExploreCourse = exploreCourseView.findViewById(R.id.recyclerExploreCourse);
        edtSearchOnlineCourse = exploreCourseView.findViewById(R.id.edtSearchOnlineCourse);
        recylerFilterSearch = exploreCourseView.findViewById(R.id.recylerFilterSearch);
        cardFilter = exploreCourseView.findViewById(R.id.cardFilter);
    }
    //endregion

    //region Set Action
    private void SetAction() {
        txtSearch.setOnClickListener(this);
    }
    //endregion

    //region Set Parameter
    private void SetParameter() {
        //we use this method for setting mode for when you click on edit text keyboard not covered view
        Objects.requireNonNull(getActivity()).getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Without this call the options-menu callbacks, including onPrepareOptionsMenu below,
        // would not reach this fragment.
        setHasOptionsMenu(true);
        webinarSpecilaitiesPresenter = new WebinarSpecilaitiesPresenter();
        // The grid is created only once the speciality request returns a successful status with a
        // non-null list; on failure the RecyclerView keeps no adapter and shows nothing.
        webinarSpecilaitiesPresenter.GetSpecilitiesWithoutSub(getContext(), true,
                new OnSuccessfulListener<WebinarSpecialitiesResponse>() {
                    @Override
                    public void OnSuccessful(boolean response, WebinarSpecialitiesResponse jsonArray) {
                        if (response && jsonArray != null && jsonArray.isStatus() && jsonArray.
                                getWebinarSpecialitiesModels() != null) {
                            exploreCourseAdapter = new ExploreCourseAdapter(getContext(),
                                    (ArrayList<WebinarSpecialitiesModel>) jsonArray.getWebinarSpecialitiesModels());
                            recyclerExploreCourse.setHasFixedSize(true);
                            // Three columns per row; setHasFixedSize tells RecyclerView that
                            // changes in its content do not change its own size.
                            recyclerExploreCourse.setLayoutManager(new GridLayoutManager(getContext(), 3));
                            recyclerExploreCourse.setAdapter(exploreCourseAdapter);
                        }
                    }
                });


        // The sub-speciality list is stored in SpecialitiesArrayList and the filter adapter is
        // built from it; until this callback succeeds, filteradapter stays null.
        webinarSpecilaitiesPresenter.GetSubSpecilities(getContext(), true, new OnSuccessfulListener<SubSpecialityResponse>() {
            @Override
            public void OnSuccessful(boolean response, SubSpecialityResponse jsonArray) {
                if (response && jsonArray != null && jsonArray.isStatus()) {
                    SpecialitiesArrayList = jsonArray.getSpecialityModels();
                    filerRecyclerInit();
                    filerRecyclerInit();

                }
            }
        });

        edtSearchOnlineCourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (!edtSearchOnlineCourse.getText().equals("")) {
                    // Filters with the current text and shows the suggestion card. Filtering is
                    // skipped while filteradapter is still null, that is, before the
                    // sub-speciality list has arrived.
                    if (filteradapter != null) {
                        filteradapter.getFilter().filter(charSequence);
                    }
                    cardFilter.setVisibility(View.VISIBLE);

                } else {
                    filerRecyclerInit();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Builds a new FilterAdapter over the current SpecialitiesArrayList and attaches it with a
     * vertical list layout. It must run after that field is set, because FilterAdapter copies the
     * list in its constructor and later rewrites the passed list in place when filter results are
     * published. A tapped suggestion hides the card and the keyboard, then opens the results for
     * that sub-speciality's text with an empty second argument.
     */
    public void filerRecyclerInit() {
        filteradapter = new FilterAdapter(SpecialitiesArrayList, new OnClickListener() {
            @Override
            public void OnClik(int position, SubSpecialityResponse.SubSpecialityModel value) {
                cardFilter.setVisibility(View.GONE);
                ConstantsOfApp.hideKeyboard(getActivity()); //hide keyboard from user view
                getContentActivity().LoadCategoryFragment(OnlineSearchResultFragment.newInstance(value.getText(), ""));
            }
        });
        recylerFilterSearch.setHasFixedSize(true);
        recylerFilterSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        recylerFilterSearch.setAdapter(filteradapter);


    }


    //endregion

    //region On Prepare Options Menu
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Visitors see neither the notifications action nor the message action; all other users
        // have both made visible again, so a menu prepared earlier in the other state is set right
        // on each preparation.
        super.onPrepareOptionsMenu(menu);
        if (ContentActivity.isVisitor) {
            menu.findItem(R.id.action_notifications).setVisible(false);
            menu.findItem(R.id.action_message).setVisible(false);
        } else {
            menu.findItem(R.id.action_notifications).setVisible(true);
            menu.findItem(R.id.action_message).setVisible(true);
        }
    }
    //endregion

    @Override
    public void onClick(View view) {
        // Only the search text view is registered with this listener, in SetAction. The typed
        // text, possibly empty, becomes the first argument of the results fragment.
        if (view == txtSearch) {
            cardFilter.setVisibility(View.GONE);
            ConstantsOfApp.hideKeyboard(getActivity());
            getContentActivity().LoadCategoryFragment(OnlineSearchResultFragment.newInstance(edtSearchOnlineCourse.getText().toString(), ""));
        }
    }

}
