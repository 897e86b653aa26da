/*
 * Shows a paged list of training requests with a status filter, chosen either from a row of tab
 * labels or from a drop-down EditSpinner. The constructor sets the title and the presenter. The
 * first onCreateView inflates the layout, wires the views, starts the first page fetch and fills
 * the status list, and later calls reuse that view. Every filter change clears the recycler
 * adapter, resets the static page counter to 1 and calls setDateToTrainingRequestsRecyclerAdapter,
 * which asks the presenter for the page and advances currentPage on a successful reply. Scrolling
 * to the end triggers the same method for the next page after a two-second delay.
 */
package com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.TrainingRequestStatus;
import com.bravonia.halapro.Presenter.TrainingRequestsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.reginald.editspinner.EditSpinner;

import java.util.ArrayList;
import java.util.Objects;

public class TrainingRequestsFragment extends FragmentHalaPro {
    /**
     * Set in the constructor, so it points at the most recently constructed instance, not
     * necessarily the one on screen, until that instance is destroyed.
     */
    public static TrainingRequestsFragment trainingRequestsFragment;
    private static final String TRAINING_REQUESTS_FRAGMENT="trainingRequestsFragment";
    /**
     * Static, so one counter is shared by every instance and read through getCurrentPage; it holds
     * the next page to request, starting at 1.
     */
    private static int currentPage;
    private View trainingRequestsView;
    public TrainingRequestsRecyclerAdapter trainingRequestsRecyclerAdapter;
    private RecyclerView trainingRequestsRecycler;
    private TrainingRequestStatusAdapter trainingRequestStatusAdapter;
    private TrainingRequestsFragmentPresenter trainingRequestsFragmentPresenter;
    private TextView txtWaitingforTrainer, txtWaitingforStudents, txtUnacceptable, txtUnderWay, txtComplete, txtAll;
    private EditSpinner requestStatus;
    /**
     * Index in trainingRequestStatusAdapter of the active filter; 0 selects the unfiltered request
     * call, and 1 or above selects the call that sends the status item at that index.
     */
    private int position;
    /**
     * True until the first onCreateView builds the view; after that, onCreateView returns the
     * cached trainingRequestsView without rewiring listeners or fetching again.
     */
    private boolean isInitialView;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout infoLayout;

    /**
     * Builds the fragment through the no-argument factory and stores both strings in its arguments
     * bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static TrainingRequestsFragment newInstance(String param1, String param2) {
        TrainingRequestsFragment fragment = TrainingRequestsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public static TrainingRequestsFragment newInstance() {
        TrainingRequestsFragment fragment = new TrainingRequestsFragment();
        return fragment;
    }

    /**
     * Sets the filter to index 0 before any view exists, so the first fetch uses the unfiltered
     * call.
     */
    public TrainingRequestsFragment() {
        super.setTagHalaProFragment(TRAINING_REQUESTS_FRAGMENT);
        super.setTitleResourcesIdHalaProFragment(R.string.training_requests);
        trainingRequestsFragmentPresenter = new TrainingRequestsFragmentPresenter();
        position = 0;
        isInitialView = true;
        trainingRequestsFragment = this;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(isInitialView) {
            // InitialView must run first because SetParameter and SetAction use the views and
            // adapters it creates.
            InitialView(inflater, container);
            SetParameter();
            SetAction();
            isInitialView = false;
        }
        // On later calls this is the same View object built the first time, with its listeners and
        // list contents kept.
        return trainingRequestsView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        trainingRequestsView = inflater.inflate(R.layout.fragment_training_request_new, container, false);
        infoLayout = trainingRequestsView.findViewById(R.id.infoLayout);
        txtWaitingforTrainer = trainingRequestsView.findViewById(R.id.txtWaitingforTrainer);
        txtWaitingforStudents = trainingRequestsView.findViewById(R.id.txtWaitingforStudents);
        txtUnacceptable = trainingRequestsView.findViewById(R.id.txtUnacceptable);
        txtUnderWay = trainingRequestsView.findViewById(R.id.txtUnderWay);
        txtComplete = trainingRequestsView.findViewById(R.id.txtComplete);
        txtAll = trainingRequestsView.findViewById(R.id.txtAll);
        trainingRequestsRecycler = trainingRequestsView.findViewById(R.id.training_requests_RecyclerView_TrainingRequestsFragment);
        requestStatus = trainingRequestsView.findViewById(R.id.request_status_EditSpinner_ApplyOfRequestFragment);
        // requireNonNull throws if the fragment has no context yet; the status list starts empty
        // and is filled by AddTrainingRequestStatus.
        trainingRequestStatusAdapter=new TrainingRequestStatusAdapter(Objects.requireNonNull(getContext()),new ArrayList<TrainingRequestStatus>());
        requestStatus.setAdapter(trainingRequestStatusAdapter);

        trainingRequestsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Created here but only attached to the recycler in SetParameter, after the layout manager
        // has been set.
        trainingRequestsRecyclerAdapter = new TrainingRequestsRecyclerAdapter(getContext(), new ArrayList<>(),trainingRequestsRecycler);
    }
    private void SetParameter() {
        // The info banner hides itself after 3000 ms, or earlier when tapped.
        infoLayout.postDelayed(
                new Runnable() {
                    public void run() {
                        infoLayout.setVisibility(View.GONE);
                    }
                },
                3000);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                infoLayout.setVisibility(View.GONE);
            }
        });
        getContentActivity().ShowToolbar();
        trainingRequestsRecycler.setAdapter(trainingRequestsRecyclerAdapter);
        // Fresh start: page 1, the adapter is marked loading, then the first fetch runs with the
        // progress indicator shown.
        currentPage=1;
        trainingRequestsRecyclerAdapter.setLoading();
        // This fetch runs before AddTrainingRequestStatus fills the status list, which works only
        // because position is still 0 and the unfiltered branch never reads that adapter.
        setDateToTrainingRequestsRecyclerAdapter(true);
        AddTrainingRequestStatus();
        // Each tab passes a fixed index into the status list (this one 4, then 2, 5, 3, 1, and 0
        // for All) and makes only its own label bold; the label turns bold even when SetSelection
        // skips the reload because that index is already active.
        txtWaitingforTrainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetSelection(4);
                txtWaitingforTrainer.setTypeface(null, Typeface.BOLD);
                txtWaitingforStudents.setTypeface(null, Typeface.NORMAL);
                txtUnacceptable.setTypeface(null, Typeface.NORMAL);
                txtUnderWay.setTypeface(null, Typeface.NORMAL);
                txtComplete.setTypeface(null, Typeface.NORMAL);
                txtAll.setTypeface(null, Typeface.NORMAL);
            }
        });
        txtWaitingforStudents.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetSelection(2);
                txtWaitingforTrainer.setTypeface(null, Typeface.NORMAL);
                txtWaitingforStudents.setTypeface(null, Typeface.BOLD);
                txtUnacceptable.setTypeface(null, Typeface.NORMAL);
                txtUnderWay.setTypeface(null, Typeface.NORMAL);
                txtComplete.setTypeface(null, Typeface.NORMAL);
                txtAll.setTypeface(null, Typeface.NORMAL);
            }
        });

        txtUnacceptable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetSelection(5);
                txtWaitingforTrainer.setTypeface(null, Typeface.NORMAL);
                txtWaitingforStudents.setTypeface(null, Typeface.NORMAL);
                txtUnacceptable.setTypeface(null, Typeface.BOLD);
                txtUnderWay.setTypeface(null, Typeface.NORMAL);
                txtComplete.setTypeface(null, Typeface.NORMAL);
                txtAll.setTypeface(null, Typeface.NORMAL);
            }
        });

        txtUnderWay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetSelection(3);
                txtWaitingforTrainer.setTypeface(null, Typeface.NORMAL);
                txtWaitingforStudents.setTypeface(null, Typeface.NORMAL);
                txtUnacceptable.setTypeface(null, Typeface.NORMAL);
                txtUnderWay.setTypeface(null, Typeface.BOLD);
                txtComplete.setTypeface(null, Typeface.NORMAL);
                txtAll.setTypeface(null, Typeface.NORMAL);
            }
        });

        txtComplete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetSelection(1);
                txtWaitingforTrainer.setTypeface(null, Typeface.NORMAL);
                txtWaitingforStudents.setTypeface(null, Typeface.NORMAL);
                txtUnacceptable.setTypeface(null, Typeface.NORMAL);
                txtUnderWay.setTypeface(null, Typeface.NORMAL);
                txtComplete.setTypeface(null, Typeface.BOLD);
                txtAll.setTypeface(null, Typeface.NORMAL);
            }
        });

        txtAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetSelection(0);
                txtWaitingforTrainer.setTypeface(null, Typeface.NORMAL);
                txtWaitingforStudents.setTypeface(null, Typeface.NORMAL);
                txtUnacceptable.setTypeface(null, Typeface.NORMAL);
                txtUnderWay.setTypeface(null, Typeface.NORMAL);
                txtComplete.setTypeface(null, Typeface.NORMAL);
                txtAll.setTypeface(null, Typeface.BOLD);
            }
        });
    }

    /**
     * Shared by the tab listeners. The spinner text always follows pos, but the list reloads only
     * when pos differs from the active index. Example: with position 0, SetSelection(3) clears the
     * list, sets currentPage to 1 and position to 3, then fetches page 1 for status item 3; a
     * second SetSelection(3) only resets the text.
     */
    private void SetSelection(int pos) {
        requestStatus.setText(trainingRequestStatusAdapter.getItem(pos).getTitle());
        if (position != pos && pos>-1) {
            trainingRequestsRecyclerAdapter.setLoading();
            trainingRequestsRecyclerAdapter.clear();
            currentPage = 1;
            position = pos;
            Log.e("position", position + "");
            setDateToTrainingRequestsRecyclerAdapter(true);
        }
    }

    private void SetAction() {
        trainingRequestsRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // new Handler() binds to the calling thread's Looper; AddProgressBar is posted
                // rather than run inline, so it runs after the current callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        trainingRequestsRecyclerAdapter.AddProgressBar();
                    }
                });
                // The next page is fetched 2000 ms later without the progress indicator;
                // currentPage was already advanced by the previous successful reply, so this asks
                // for the following page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setDateToTrainingRequestsRecyclerAdapter(false);
                    }
                }, 2000);
            }
        });
        requestStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                requestStatus.setText(trainingRequestStatusAdapter.getItem(pos).getTitle());
                // Same reload as SetSelection, but a pick made while the adapter reports isLoading
                // only changes the text and is otherwise ignored.
                if (position != pos && pos>-1 && !trainingRequestsRecyclerAdapter.isLoading()) {
                    trainingRequestsRecyclerAdapter.setLoading();
                    trainingRequestsRecyclerAdapter.clear();
                    currentPage = 1;
                    position = pos;
                    Log.e("position", position + "");
                    setDateToTrainingRequestsRecyclerAdapter(true);
                }
            }
        });
    }

    /**
     * Replaces rather than appends the status entries, so running it again leaves no duplicates;
     * the spinner text goes back to the all-requests label.
     */
    private void AddTrainingRequestStatus() {
        if(trainingRequestStatusAdapter.getCount()>0)
            trainingRequestStatusAdapter.clear();
        trainingRequestStatusAdapter.addAll(TrainingRequestStatus.CreateTrainingRequestStatusList(getContext()));
        requestStatus.setText(getString(R.string.all_requests));
    }

    /**
     * Requests page currentPage from the presenter, passing this fragment; position below 1 uses
     * the unfiltered call, otherwise the status item at position is sent. showProgress is true for
     * first-page loads and false for load-more.
     */
    public void setDateToTrainingRequestsRecyclerAdapter(final boolean showProgress){
        if(position<1) {
            // Item count before the request, compared in the callback to detect that the list was
            // cleared while the request was in flight.
            final int lastItemIndex=trainingRequestsRecyclerAdapter.getItemCount();
            trainingRequestsFragmentPresenter.GetTrainingRequests(getContext(), this, currentPage, showProgress, new OnSuccessfulListener() {
                @Override
                public void OnSuccessful(boolean isSuccessful) {
                    if (isSuccessful) {
                        // Toast when page 1 came back empty; currentPage still advances
                        // afterwards, since a snapshot of 0 is not greater than 0.
                        if (currentPage == 1 && trainingRequestsRecyclerAdapter.getItemCount() == 0) {
                            Toast.makeText(getContext(), R.string.there_are_no_training_requests, Toast.LENGTH_SHORT).show();
                        }
                        // A count below the snapshot means clear() ran after this request began,
                        // as a filter change does; returning keeps this stale reply from advancing
                        // the counter that was reset to 1. Example: snapshot 10, a filter change
                        // clears the list to 0, then the reply arrives: 10 > 0, so currentPage
                        // stays 1.
                        if(lastItemIndex>trainingRequestsRecyclerAdapter.getItemCount()){
                            return;
                        }
                        // Example: 10 items before and 20 after, so page 2 becomes 3. A failed
                        // reply skips this, so the next load-more asks for the same page again.
                        currentPage++;
                    }
                }
            });
        }
        else{
            // Same snapshot and page logic as the unfiltered branch above.
            final int lastItemIndex=trainingRequestsRecyclerAdapter.getItemCount();
            trainingRequestsFragmentPresenter.GetTrainingRequestsWithStatus(getContext(), this, currentPage,
                    trainingRequestStatusAdapter.getItem(position), showProgress, new OnSuccessfulListener() {
                @Override
                public void OnSuccessful(boolean isSuccessful) {
                    if (isSuccessful) {
                        if (currentPage == 1 && trainingRequestsRecyclerAdapter.getItemCount() == 0) {
                            Toast.makeText(getContext(), R.string.there_are_no_training_requests, Toast.LENGTH_SHORT).show();
                        }
                        if(lastItemIndex>trainingRequestsRecyclerAdapter.getItemCount()){
                            return;
                        }
                        currentPage++;
                    }
                }
            });
        }
    }

    public TrainingRequestsRecyclerAdapter getTrainingRequestsRecyclerAdapter() {
        return trainingRequestsRecyclerAdapter;
    }

    /**
     * Static, so it reports the shared counter no matter which instance last changed it.
     */
    public static int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the toolbar again on every resume, not only on the first view creation.
        getContentActivity().ShowToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance, so destroying an
        // older fragment leaves a newer one reachable.
        if (trainingRequestsFragment == this) {
            trainingRequestsFragment = null;
        }
    }
}
