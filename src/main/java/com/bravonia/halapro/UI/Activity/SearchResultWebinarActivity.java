/*
 * Shows the webinars that match a keyword. The keyword comes from the launching intent and is also
 * used as the title. The presenter is then asked for matches, using either the visitor or the
 * signed-in call depending on ContentActivity.isVisitor. One shared listener fills the list with
 * an AdapterUpcoimgWebinar when the response holds at least one webinar, and shows the no-results
 * text otherwise. InitialView must run before SetParameter, because SetParameter uses the views,
 * presenter and keyword that InitialView assigns.
 */
package com.bravonia.halapro.UI.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarUpComingListResponse;
import com.bravonia.halapro.Presenter.SearchResultWebinarPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.Webinar.AdapterUpcoimgWebinar;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;

/**
 * Lists the webinars found for the keyword typed in SearchWebinarFragment (extra "searchKeyword").
 * Visitors search without a token.
 */
public class SearchResultWebinarActivity extends AppCompatActivity {

    private ImageView imgBackButton;
    private TextView txtTitle, txtNoResults;
    private RecyclerView recyclerSearchResult;
    private SearchResultWebinarPresenter searchResultWebinarPresenter;
    private String searchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_webinar);
        InitialView();
        SetParameter();
    }

    private void InitialView() {
        imgBackButton = findViewById(R.id.imgBackButton);
        txtTitle = findViewById(R.id.txtTitle);
        txtNoResults = findViewById(R.id.txtNoResults);
        recyclerSearchResult = findViewById(R.id.recyclerSearchResult);
        searchResultWebinarPresenter = new SearchResultWebinarPresenter();
        searchKeyword = ConstantsOfApp.GetValueWithoutNull(getIntent().getStringExtra("searchKeyword"));
    }

    private void SetParameter() {
        // The back arrow keeps its drawn direction for Arabic and is turned a half turn for every
        // other language.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR))
            imgBackButton.setRotation(0);
        else
            imgBackButton.setRotation(180);
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle.setText(searchKeyword);
        recyclerSearchResult.setLayoutManager(new LinearLayoutManager(this));

        OnSuccessfulListener<WebinarUpComingListResponse> onSuccessfulListener = new OnSuccessfulListener<WebinarUpComingListResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, WebinarUpComingListResponse response) {
                // A failed call, a null response, a null list and an empty list all fall through
                // to the no-results text. A non-empty list is copied into a new ArrayList and
                // passed to the adapter along with "search" as its third argument.
                if (isSuccessful && response != null && response.getWebinarUpcomingModels() != null
                        && !response.getWebinarUpcomingModels().isEmpty()) {
                    txtNoResults.setVisibility(View.GONE);
                    recyclerSearchResult.setAdapter(new AdapterUpcoimgWebinar(SearchResultWebinarActivity.this,
                            new ArrayList<>(response.getWebinarUpcomingModels()), "search"));
                } else {
                    txtNoResults.setVisibility(View.VISIBLE);
                }
            }

            // The overload without a response is handled as a miss. It only reveals the no-results
            // text and leaves any adapter already set in place.
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                txtNoResults.setVisibility(View.VISIBLE);
            }
        };
        // Only the presenter method depends on visitor status. Both branches pass true, the same
        // keyword and the same listener.
        if (ContentActivity.isVisitor)
            searchResultWebinarPresenter.GetSearchResultWebinarVisitor(this, true, searchKeyword, onSuccessfulListener);
        else
            searchResultWebinarPresenter.GetSearchResultWebinar(this, true, searchKeyword, onSuccessfulListener);
    }
}
