/*
 * Runs an online course search screen with a keyword field, a specialization spinner and a result
 * list, and can be prefilled from fragment arguments. onCreate copies the arguments into fields.
 * onCreateView then inflates the views, wires the search button and spinner, and SetParameter
 * loads the specialization list and runs a first search with the passed key and id. A spinner
 * selection writes specializationId, which each later tap on the search text reads together with
 * the current keyword. Each set of results installs a new OnlineSearchResultAdapter instead of
 * updating the old one in place.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses.OnlineSearchResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.RetrofitResponse.OnlineSearchModel;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineSearchResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarSpecialitiesResponse;
import com.bravonia.halapro.Model.WebinarSpecialitiesModel;
import com.bravonia.halapro.Presenter.SearchOnlineCoursePresenter;
import com.bravonia.halapro.Presenter.WebinarSpecilaitiesPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.CustomArrayAdapter;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;
import java.util.List;

public class OnlineSearchResultFragment extends FragmentHalaPro implements View.OnClickListener {
    /**
     * Tag handed to the base fragment in the constructor.
     */
    private final static String ONLINE_SEARCH_RESULT_FRAGMENT = "onlineSearchFragment";
    private View onlineSearchResultView;
    public OnlineSearchResultAdapter onlineSearchResultAdapter;
    /**
     * Argument keys shared by newInstance and onCreate; both must use the same keys for the values
     * to arrive.
     */
    private static final String SEARCH_KEY = "searchKey";
    private static final String SPECIALIZATION = "specialization";
    WebinarSpecilaitiesPresenter webinarSpecilaitiesPresenter;
    SearchOnlineCoursePresenter searchOnlineCoursePresenter;
    /**
     * Holds the same items as the spinner adapter, so a selected position can be turned into an
     * id.
     */
    List<WebinarSpecialitiesModel> spinnerArray = new ArrayList<WebinarSpecialitiesModel>();
    private RecyclerView recyclerViewSearchResult;
    private Spinner spinnerSpecilaization;
    private TextView txtSearch;
    /**
     * With these empty defaults, a fragment made without arguments still runs the first search,
     * with an empty keyword and no specialization.
     */
    private String searchKey = "";
    private String specialization = "";
    /**
     * The specialization id as a string; it starts from the arguments and is overwritten whenever
     * the spinner reports a selection.
     */
    private String specializationId = "";
    private EditText edtkeyWord;
    CustomArrayAdapter adapter;

    /**
     * Fragments are recreated through this no-argument constructor, so the tag and title are set
     * here rather than in newInstance.
     */
    public OnlineSearchResultFragment() {
        // Required empty public constructor
        setTagHalaProFragment(ONLINE_SEARCH_RESULT_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.online_courses);
    }

    public static OnlineSearchResultFragment newInstance() {
        OnlineSearchResultFragment fragment = new OnlineSearchResultFragment();
        return fragment;
    }

    /**
     * Creates a new instance of this fragment with the given search parameters.
     *
     * @param searchKey       Keyword to search for.
     * @param searchSpecialit Specialization id to search in.
     * @return A new instance of fragment OnlineSearchResultFragment.
     */
    public static OnlineSearchResultFragment newInstance(String searchKey, String searchSpecialit) {
        // Builds through the plain factory so the constructor's tag and title apply, then attaches
        // the key and id as arguments.
        OnlineSearchResultFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(SEARCH_KEY, searchKey);
        args.putString(SPECIALIZATION, searchSpecialit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString returns null when a key is absent; SetParameter checks searchKey for null
            // before searching.
            searchKey = getArguments().getString(SEARCH_KEY);
            specializationId = getArguments().getString(SPECIALIZATION);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters, because SetAction and SetParameter use the views that InitialView finds.
        InitialView(inflater, container);
        SetAction();
        SetParameter();
        return onlineSearchResultView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        onlineSearchResultView = inflater.inflate(R.layout.fragment_online_search_result, container, false);
        recyclerViewSearchResult = onlineSearchResultView.findViewById(R.id.recyclerViewSearchResult);
        spinnerSpecilaization = onlineSearchResultView.findViewById(R.id.spinnerSpecilaization);
        txtSearch = onlineSearchResultView.findViewById(R.id.txtSearch);
        edtkeyWord = onlineSearchResultView.findViewById(R.id.edtkeyWord);
        // Places the cursor at the end of any existing text.
        edtkeyWord.setSelection(edtkeyWord.getText().length());

    }

    private void SetAction() {
        getContentActivity().ShowToolbar();
        txtSearch.setOnClickListener(this);
        spinnerSpecilaization.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes spinnerArray, which is filled from the same response list
                // as the spinner adapter, so the positions line up. Once the adapter is set, the
                // spinner is moved to the entry matching the current id, if there is one.
                if (spinnerArray != null) {
                    specializationId = spinnerArray.get(position).getId() + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void SetParameter() {
        // Only a non-empty key is copied into the keyword field.
        if (searchKey != null && !searchKey.equals(""))
            edtkeyWord.setText(searchKey);
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        webinarSpecilaitiesPresenter = new WebinarSpecilaitiesPresenter();
        // The spinner's choices come from this asynchronous request. Until it answers, the spinner
        // is empty and specializationId keeps its argument value.
        webinarSpecilaitiesPresenter.GetSpecilitiesWithoutSub(getContext(), true, new OnSuccessfulListener<WebinarSpecialitiesResponse>() {
            @Override
            public void OnSuccessful(boolean status, WebinarSpecialitiesResponse webinarSpecialitiesModels) {
                if (status && webinarSpecialitiesModels != null) {
                    // This replaces the list, so the positions match the new adapter.
                    String selectedId = specializationId;
                    spinnerArray.clear();
                    spinnerArray.addAll(webinarSpecialitiesModels.webinarSpecialitiesModels);
                    adapter =
                            new CustomArrayAdapter(getContext(), R.layout.adapter_custom_spinner, webinarSpecialitiesModels.webinarSpecialitiesModels, "online_search");
                    spinnerSpecilaization.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Linear scan comparing ids as text; for example, id 7 becomes "7" and matches
                    // an argument of "7". With no match, the loop makes no selection.
                    for (int i = 0; i < spinnerArray.size(); i++) {
                        if ((spinnerArray.get(i).getId() + "").equals(selectedId)) {
                            spinnerSpecilaization.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        // onClick reuses this presenter, so SetParameter must run before any search tap.
        searchOnlineCoursePresenter = new SearchOnlineCoursePresenter();
        if (searchKey != null) {
            // specializationId is passed by its value at call time, so a spinner selection made
            // later does not change this first search.
            searchOnlineCoursePresenter.GetSearchOnlineCourse(getContext(), true, searchKey, specializationId, new OnSuccessfulListener<OnlineSearchResponse>() {
                @Override
                public void OnSuccessful(boolean status, OnlineSearchResponse response) {
                    if (status && response != null) {
                        if (response.isStatus()) {
                            // An empty result list leaves the recycler untouched here, whereas
                            // onClick clears it.
                            if (response.getOnlineSearchModels() != null && response.getOnlineSearchModels().size() != 0) {
                                recyclerViewSearchResult.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                onlineSearchResultAdapter = new OnlineSearchResultAdapter(getContext(), (ArrayList<OnlineSearchModel>) response.getOnlineSearchModels());
                                recyclerViewSearchResult.setAdapter(onlineSearchResultAdapter);
                            }
                        } else {
                            // A false server status shows the empty-field message, not the
                            // server's error text.
                            Toast.makeText(getContext(), getString(R.string.the_field_should_not_be_left_empty), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == txtSearch) {
            // A search needs a keyword or a specialization id; when both are empty, a toast is
            // shown and no request is made.
            if (!edtkeyWord.getText().toString().equals("") || (specializationId != null && !specializationId.equals(""))) {
                searchOnlineCoursePresenter.GetSearchOnlineCourse(getContext(), true, edtkeyWord.getText().toString(), specializationId, new OnSuccessfulListener<OnlineSearchResponse>() {
                    @Override
                    public void OnSuccessful(boolean status, OnlineSearchResponse response) {
                        if (status && response != null) {
                            if (response.isStatus()) {
                                if (response.getOnlineSearchModels() != null && response.getOnlineSearchModels().size() != 0) {
                                    // The layout manager and adapter are set anew for each result,
                                    // replacing any earlier list.
                                    recyclerViewSearchResult.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                    onlineSearchResultAdapter = new OnlineSearchResultAdapter(getContext(), (ArrayList<OnlineSearchModel>) response.getOnlineSearchModels());
                                    recyclerViewSearchResult.setAdapter(onlineSearchResultAdapter);
                                    onlineSearchResultAdapter.notifyDataSetChanged();
                                } else {
                                    // A null adapter clears the previous results when nothing
                                    // matches.
                                    recyclerViewSearchResult.setAdapter(null);
                                }
                            } else {
                                recyclerViewSearchResult.setAdapter(null);
                                // Shows the server's error text; the concatenation with "" turns a
                                // null error into the text "null" instead of passing null.
                                Toast.makeText(getContext(), response.getError() + "", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A failed request or a null response shows the empty-field message
                            // and keeps any results already on screen.
                            Toast.makeText(getContext(), getString(R.string.the_field_should_not_be_left_empty), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                Toast.makeText(getContext(), getString(R.string.the_field_should_not_be_left_empty), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Notification and message items are hidden for visitors and shown for everyone else. The
        // menu must contain both ids, because the findItem results are used without a null check.
        if (ContentActivity.isVisitor) {
            menu.findItem(R.id.action_notifications).setVisible(false);
            menu.findItem(R.id.action_message).setVisible(false);

        } else {
            menu.findItem(R.id.action_notifications).setVisible(true);
            menu.findItem(R.id.action_message).setVisible(true);
        }
    }
}
