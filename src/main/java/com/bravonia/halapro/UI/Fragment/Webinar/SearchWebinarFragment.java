/*
 * Shows a webinar search screen with a keyword box above one or two webinar lists that
 * WebinarListPresenter fills asynchronously. onCreateView inflates the layout and finds the views,
 * then SetParameter branches on ContentActivity.isVisitor. Visitors get one vertical list from
 * GetWebinarList, shown in the suggestion slot, and the upcoming section is hidden. Other users
 * trigger two independent requests: upcoming webinars in a vertical list and suggestions in a
 * horizontal list. Each callback builds its adapter only for a successful reply with status true
 * and a non-empty list, and hides that section's title when a successful reply is empty. Tapping
 * the search text opens SearchResultWebinarActivity with the keyword, and the options menu hides
 * notifications and messages for visitors.
 */
package com.bravonia.halapro.UI.Fragment.Webinar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.RetrofitResponse.WebinarUpComingListResponse;
import com.bravonia.halapro.Presenter.WebinarListPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.SearchResultWebinarActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;

public class SearchWebinarFragment extends FragmentHalaPro implements View.OnClickListener {


    AdapterUpcoimgWebinar adapterUpcoimgWebinar;
    AdapterSuggestionsForYou adapterSuggestionsForYou;
    RecyclerView ReyclerUpcomingWebinar, RecyclerSuggestionsForYou;
    WebinarListPresenter webinarListPresenter;
    private TextView txtSearch;
    private EditText searchKeyword;
    private TextView title_UpComing, title_Suggestion;
    /**
     * Tag handed to the base fragment in the constructor, so the host can identify this fragment.
     */
    private static final String SEARCH_WEBINAR_FRAGMENT = "searchWebinarFragment";
    private View searchWebinarView;
    /**
     * Shared by all three callbacks, and each successful one reassigns it to its own response
     * list. After both non-visitor requests return, it holds whichever list arrived last. Each
     * adapter is given the list the field held when that adapter was built.
     */
    private ArrayList<WebinarUpComingListResponse.WebinarUpcomingModel> arrayListItem = new ArrayList<>();

    public SearchWebinarFragment() {
        setTagHalaProFragment(SEARCH_WEBINAR_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.webinar);
    }

    public static SearchWebinarFragment newInstance() {
        return new SearchWebinarFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        // InitialView must run before SetParameter, because SetParameter reads the view fields
        // that InitialView assigns; the other order would throw a NullPointerException.
        InitialView(inflater, viewGroup);
        SetParameter();
        return searchWebinarView;
    }

    private void InitialView(LayoutInflater inflater, final ViewGroup viewGroup) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        searchWebinarView = inflater.inflate(R.layout.fragment_search_webinar, viewGroup, false);
        ReyclerUpcomingWebinar = searchWebinarView.findViewById(R.id.ReyclerUpcomingWebinar);
        RecyclerSuggestionsForYou = searchWebinarView.findViewById(R.id.RecyclerSuggestionsForYou);
        txtSearch = searchWebinarView.findViewById(R.id.txtSearch);
        searchKeyword = searchWebinarView.findViewById(R.id.webinarKeyword);
        title_UpComing = searchWebinarView.findViewById(R.id.title_UpComingWebinar);
        title_Suggestion = searchWebinarView.findViewById(R.id.title_Suggestion);

    }

    private void SetParameter() {
        getContentActivity().ShowToolbar();
        txtSearch.setOnClickListener(this);
        webinarListPresenter = new WebinarListPresenter();
        // Needed so the framework calls onPrepareOptionsMenu below for this fragment.
        setHasOptionsMenu(true);


        // The static visitor flag is read once, when the view is created; a later change only
        // takes effect when the view is recreated.
        if (ContentActivity.isVisitor) {
            title_Suggestion.setText("WebinarList");
            title_UpComing.setVisibility(View.GONE);
            ReyclerUpcomingWebinar.setVisibility(View.GONE);
            webinarListPresenter.GetWebinarList(getContext(), true, new OnSuccessfulListener<WebinarUpComingListResponse>() {
                @Override
                public void OnSuccessful(boolean isSuccessful, WebinarUpComingListResponse object) {

                    if (isSuccessful && object != null && object.isStatus()) {
                        if (object.getWebinarUpcomingModels() != null && object.getWebinarUpcomingModels().size() != 0) {

                            // The cast requires the response to hold an ArrayList; any other List
                            // implementation would throw a ClassCastException here.
                            arrayListItem = (ArrayList<WebinarUpComingListResponse.WebinarUpcomingModel>) object.getWebinarUpcomingModels();
                            // Vertical here, unlike the horizontal suggestions row at the
                            // non-visitor branch, because in visitor mode this recycler shows the
                            // whole webinar list.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                            adapterSuggestionsForYou = new AdapterSuggestionsForYou(getContext(), arrayListItem);
                            RecyclerSuggestionsForYou.setHasFixedSize(true);
                            RecyclerSuggestionsForYou.setLayoutManager(layoutManager);
                            RecyclerSuggestionsForYou.setAdapter(adapterSuggestionsForYou);
                        } else
                            title_Suggestion.setVisibility(View.GONE);
                    }

                }
            });

        } else {
            // The upcoming and suggestion requests are started back to back, and nothing orders
            // their callbacks, so either section may fill first.
            webinarListPresenter.GetWebinarUpComingList(getContext(), true, new OnSuccessfulListener<WebinarUpComingListResponse>() {
                @Override
                public void OnSuccessful(boolean isSuccessful, WebinarUpComingListResponse object) {
                    if (isSuccessful && object != null && object.isStatus()) {

                        if (object.getWebinarUpcomingModels() != null && object.getWebinarUpcomingModels().size() != 0) {
                            arrayListItem = (ArrayList<WebinarUpComingListResponse.WebinarUpcomingModel>) object.getWebinarUpcomingModels();
                            // The literal "upcoming" is passed through to the adapter unchanged.
                            adapterUpcoimgWebinar = new AdapterUpcoimgWebinar(getContext(), arrayListItem, "upcoming");
                            ReyclerUpcomingWebinar.setHasFixedSize(true);
                            ReyclerUpcomingWebinar.setLayoutManager(new LinearLayoutManager(getContext()));
                            ReyclerUpcomingWebinar.setAdapter(adapterUpcoimgWebinar);
                        } else
                            title_UpComing.setVisibility(View.GONE);

                    }
                }
            });

            webinarListPresenter.GetWebinarSuggestionList(getContext(), true, new OnSuccessfulListener<WebinarUpComingListResponse>() {
                @Override
                public void OnSuccessful(boolean isSuccessful, WebinarUpComingListResponse object) {

                    if (isSuccessful && object != null && object.isStatus()) {
                        if (object.getWebinarUpcomingModels() != null && object.getWebinarUpcomingModels().size() != 0) {
                            arrayListItem = (ArrayList<WebinarUpComingListResponse.WebinarUpcomingModel>) object.getWebinarUpcomingModels();
                            // Horizontal layout, so suggestions scroll sideways under the upcoming
                            // list.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                            adapterSuggestionsForYou = new AdapterSuggestionsForYou(getContext(), arrayListItem);
                            RecyclerSuggestionsForYou.setHasFixedSize(true);
                            RecyclerSuggestionsForYou.setLayoutManager(layoutManager);
                            RecyclerSuggestionsForYou.setAdapter(adapterSuggestionsForYou);
                        } else
                            title_Suggestion.setVisibility(View.GONE);
                    }
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        if (v == txtSearch) {
            // Whitespace-only input is rejected by the trim, but the untrimmed text is sent on;
            // for example, "  java " passes the check and is forwarded with its spaces.
            if (searchKeyword.getText().toString().trim().length() > 0) {
                Intent intent = new Intent(getActivity(), SearchResultWebinarActivity.class);
                intent.putExtra("searchKeyword", searchKeyword.getText().toString());
                startActivity(intent);
            } else
                Toast.makeText(getContext(), "Enter keyword", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so visibility follows the current isVisitor value.
        // findItem requires the host's menu to contain both ids; a missing item would return null
        // and fail on setVisible.
        super.onPrepareOptionsMenu(menu);
        if (ContentActivity.isVisitor) {
            menu.findItem(R.id.action_notifications).setVisible(false);
            menu.findItem(R.id.action_message).setVisible(false);
        } else {
            menu.findItem(R.id.action_notifications).setVisible(true);
            menu.findItem(R.id.action_message).setVisible(true);
        }
    }
}
