/*
 * Shows a vertically scrolling list of trainers that TrainersStudentsFragmentPresenter fetches
 * page by page, filtered when a SearchOfTrainer arrives in the arguments. onCreateView runs
 * InitialView, SetParameter and SetAction in that order. Views and the adapter must exist before
 * the adapter is attached and page 1 is requested, and before the options button and the load-more
 * callback are wired. The static currentPage is shared with TrainersRecyclerAdapter, whose scroll
 * listener reads it to decide whether another page may be requested. A value listener is
 * registered on the Firebase root reference when the view is built and removed in onDestroyView.
 */
package com.bravonia.halapro.UI.Fragment.TrainersFragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.Presenter.TrainersStudentsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment.SearchOfTrainersFragment;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainersFragment extends FragmentHalaPro {


    private static final String TRAINERS_FRAGMENT = "trainersFragment";
    private final static String ARG_SEARCH_OF_TRAINER = "searchOfTrainer";
    /**
     * Filter read from the arguments; null means the unfiltered trainer list is loaded.
     */
    private SearchOfTrainer searchOfTrainer;
    private View trainersView;
    private TrainersStudentsFragmentPresenter trainersStudentsFragmentPresenter;
    private RecyclerView trainersRecycler;
    public TrainersRecyclerAdapter trainersRecyclerAdapter;
    private LinearLayout options;
    private ValueEventListener rootValueEventListener;

    /**
     * Static, so every instance and the adapter's scroll listener see one value; SetParameter
     * resets it to 1 each time a view is created.
     */
    private static int currentPage;

    /**
     * Tag, title and presenter are set at construction, so they exist before onCreateView uses
     * them.
     */
    public TrainersFragment() {
        setTagHalaProFragment(TRAINERS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.trainers);
        trainersStudentsFragmentPresenter = new TrainersStudentsFragmentPresenter();
    }

    /**
     * Builds through the no-argument factory and stores the filter as a Serializable argument,
     * which SetParameter reads back; a null filter gives unfiltered loading.
     */
    public static TrainersFragment newInstance(SearchOfTrainer searchOfTrainer) {
        TrainersFragment trainersFragment = newInstance();
        Bundle argument = new Bundle();
        argument.putSerializable(ARG_SEARCH_OF_TRAINER, searchOfTrainer);
        trainersFragment.setArguments(argument);
        return trainersFragment;
    }

    public static TrainersFragment newInstance() {
        TrainersFragment trainersFragment = new TrainersFragment();

        return trainersFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return trainersView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        trainersView = inflater.inflate(R.layout.fragment_trainors_edited, container, false);
        trainersRecycler = trainersView.findViewById(R.id.trainers_RecyclerView_TrainersFragment);
        options = trainersView.findViewById(R.id.options_LinearLayout_TrainersFragment);
        // The layout manager must be set before the adapter is built, because the adapter's
        // constructor reads it from the recycler to watch scrolling; isTrainer false makes the
        // adapter follow this fragment's page counter.
        trainersRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        trainersRecyclerAdapter = new TrainersRecyclerAdapter(getContext(), new ArrayList<>(), trainersRecycler,false);
        rootValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    HashMap hashMap = (HashMap) dataSnapshot.getValue();
                    for (Object key : hashMap.keySet()) {
                        Object value = hashMap.get(key);
                        try {
                            HashMap string = (HashMap) value;
                        } catch (ClassCastException b) {
                            try {
                                String string = String.valueOf(hashMap.get(key));
                            } catch (ClassCastException c) {
                                //absorb
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // Registered on the database root; onDestroyView removes this same listener.
        FirebaseDatabase.getInstance().getReference().addValueEventListener(rootValueEventListener);
    }

    /**
     * Marks the adapter as loading before the first request, so scroll events during that fetch do
     * not start another load; clear=true is passed for page 1.
     */
    private void SetParameter() {
        getContentActivity().ShowToolbar();
        setHasOptionsMenu(true);
        trainersRecycler.setAdapter(trainersRecyclerAdapter);

        if (getArguments() != null)
            searchOfTrainer = (SearchOfTrainer) getArguments().getSerializable(ARG_SEARCH_OF_TRAINER);
        currentPage = 1;
        trainersRecyclerAdapter.setLoading();
        setDateToTrainingRequestsRecyclerAdapter(true);
    }

    private void SetAction() {
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContentActivity().LoadFragment(SearchOfTrainersFragment.newInstance(searchOfTrainer), false);
            }
        });
        trainersRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers inserting the null progress row until the current scroll callback
                // has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        trainersRecyclerAdapter.AddProgressBar();
                    }
                });
                // After 2000 ms the next page is requested with clear=false, so results are
                // appended rather than replacing the list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //load more data
                        setDateToTrainingRequestsRecyclerAdapter(false);
                    }
                }, 2000);
            }
        });
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        TrainersFragment.currentPage = currentPage;
    }

    /**
     * Chooses the plain or search request by whether a filter is present, passing this fragment,
     * the shared page number and the clear flag.
     */
    public void setDateToTrainingRequestsRecyclerAdapter(boolean clear) {
        if (searchOfTrainer == null) {
            trainersStudentsFragmentPresenter.GetTrainersNew(getContext(),this, currentPage, clear,null);
        } else {
            trainersStudentsFragmentPresenter.GetTrainersWithSearchNew(getContext(),this, currentPage, clear, searchOfTrainer,true,null);
        }
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after removal keeps a second onDestroyView from removing it again.
        if (rootValueEventListener != null) {
            FirebaseDatabase.getInstance().getReference().removeEventListener(rootValueEventListener);
            rootValueEventListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Visitors get no notification or message actions.
        if (ContentActivity.isVisitor) {
            menu.findItem(R.id.action_notifications).setVisible(false);
            menu.findItem(R.id.action_message).setVisible(false);
        }
    }


}
