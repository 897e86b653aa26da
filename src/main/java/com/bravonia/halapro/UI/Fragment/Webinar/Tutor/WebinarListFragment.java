/*
 * Shows the webinars returned by WebinarListPresenter.GetWebinarListByTutorId, with a count and a
 * button to add a webinar. onCreateView inflates the layout, starts the request, and then wires
 * the click listener. Only a successful reply with status true and a non-null list sets the count
 * text and installs an AdapterWebinarList; any other reply leaves the screen as inflated. The add
 * button opens AddWebinarActivity with page "add", the same activity the adapter opens with page
 * "edit".
 */
package com.bravonia.halapro.UI.Fragment.Webinar.Tutor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.RetrofitResponse.SearchResultWebinarModel;
import com.bravonia.halapro.Model.RetrofitResponse.SearchResultWebinarResponse;
import com.bravonia.halapro.Presenter.WebinarListPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.AddWebinarActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;

public class WebinarListFragment extends FragmentHalaPro implements View.OnClickListener {
    private static final String WEBINAR_LIST_FRAGMENT = "webinarListFragment";
    private View webinarlistView;
    RecyclerView RecyclerWebinarList;
    AdapterWebinarList adapterWebinarList;
    TextView txtAddWebinar;
    TextView txtWebinarCount;
    WebinarListPresenter webinarListPresenter;

    /**
     * Replaced by the reply's list; the cast requires that list to be an ArrayList.
     */
    private ArrayList<SearchResultWebinarModel> arrayListItem = new ArrayList<>();
    public WebinarListFragment() {
        setTagHalaProFragment(WEBINAR_LIST_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.webinar);
    }

    public static WebinarListFragment newInstance() {
        return new WebinarListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup viewGroup, Bundle savedInstanceState) {
        // InitialView comes first because both following calls use the views it finds.
        InitialView(inflater,viewGroup);
        Setparameters();
        ClickListener();

        return webinarlistView;
    }

    private void InitialView(LayoutInflater inflater,final ViewGroup viewGroup) {

        webinarlistView = inflater.inflate(R.layout.fragment_webinar_list, viewGroup, false);
        RecyclerWebinarList = webinarlistView.findViewById(R.id.RecyclerWebinarList);
        txtAddWebinar = webinarlistView.findViewById(R.id.txtAddWebinar);
        txtWebinarCount = webinarlistView.findViewById(R.id.txtWebinarCount);

    }

    private void Setparameters() {

        webinarListPresenter = new WebinarListPresenter();
        webinarListPresenter.GetWebinarListByTutorId(getContext(), true, new OnSuccessfulListener<SearchResultWebinarResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, SearchResultWebinarResponse object) {

                // Unlike the search screen, an empty but non-null list still passes, so the count
                // shows "0" and an empty adapter is installed.
                if (isSuccessful && object != null && object.getSearchResultWebinarModel() != null && object.isStatus()) {

                    txtWebinarCount.setText("" + object.getSearchResultWebinarModel().size());
                    arrayListItem = (ArrayList<SearchResultWebinarModel>) object.getSearchResultWebinarModel();

                    Log.e("isSuccessful", "" + object);

                    // The adapter uses this context to start its activities and to open the join
                    // link.
                    adapterWebinarList = new AdapterWebinarList(getContext(), arrayListItem);
                    RecyclerWebinarList.setHasFixedSize(true);
                    RecyclerWebinarList.setLayoutManager(new LinearLayoutManager(getContext()));
                    RecyclerWebinarList.setAdapter(adapterWebinarList);

                }
            }
        });
    }

    private void ClickListener() {
        txtAddWebinar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Identity check against the stored view; this fragment registers only txtAddWebinar as a
        // click source.
        if (v == txtAddWebinar) {
            Intent intent = new Intent(getActivity(), AddWebinarActivity.class);
            intent.putExtra("page", "add");
            startActivity(intent);
        }
    }
}
