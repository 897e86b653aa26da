/*
 * Shows a trainer's ratings in a two-column grid and loads them page by page. onCreateView builds
 * the adapter and sets up the grid so that a progress row spans both columns. It then marks the
 * adapter as loading and requests page 1 with the clean flag set. When the adapter's scroll
 * listener reports that the end is near, a progress row is added and the next page is requested
 * two seconds later. The presenter receives this fragment, whose getters expose the page counter,
 * adapter and person, and the result callback advances the counter.
 */
package com.bravonia.halapro.UI.Fragment.TrainerRatingsFragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.TrainerRatingsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;

public class TrainerRatingsFragment extends FragmentHalaPro {

    private static final String TRAINER_RATINGS_FRAGMENT = "trainerRatingsFragment";
    private static final String ARG_PERSON = "person";

    private View trainerRatingsView;

    private Person person;
    /**
     * Next page to request; reset to 1 when the view is built and raised by one after each
     * successful load that did not shrink the list.
     */
    private int currentPage;

    private TrainerRatingsRecyclerAdapter trainerRatingsRecyclerAdapter;
    private RecyclerView trainerRatingsRecycler;

    private TrainerRatingsFragmentPresenter trainerRatingsFragmentPresenter;

    /**
     * Kept public and without arguments because the framework recreates fragments through it; the
     * person travels in the arguments instead.
     */
    public TrainerRatingsFragment() {
        setTagHalaProFragment(TRAINER_RATINGS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.trainer_ratings);

        currentPage = 1;
        trainerRatingsFragmentPresenter = new TrainerRatingsFragmentPresenter();
    }

    public static TrainerRatingsFragment newInstance(Person person) {
        TrainerRatingsFragment fragment = TrainerRatingsFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PERSON, person);
        fragment.setArguments(args);
        return fragment;
    }

    public static TrainerRatingsFragment newInstance() {
        TrainerRatingsFragment fragment = new TrainerRatingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over saved state; the saved person is read only when no arguments were
        // set.
        if (getArguments() != null) {
            person = (Person) getArguments().getSerializable(ARG_PERSON);
        } else {
            if (savedInstanceState != null) {
                person = (Person) savedInstanceState.getSerializable(ARG_PERSON);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        InitialView(inflater, container);

        SetParameter();

        SetAction();

        return trainerRatingsView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        trainerRatingsView = inflater.inflate(R.layout.fragment_trainer_ratings, container, false);
        trainerRatingsRecycler = trainerRatingsView.findViewById(R.id.trainer_ratings_RecyclerView_TrainerRatingsFragment);

        // The adapter is created before the grid is set. It receives the recycler so it can listen
        // to scrolling, and this fragment so it can read the page counter.
        trainerRatingsRecyclerAdapter = new TrainerRatingsRecyclerAdapter(getContext(), new ArrayList<>(), trainerRatingsRecycler, this);
    }

    private void SetParameter() {
        getContentActivity().ShowToolbar();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        trainerRatingsRecycler.setLayoutManager(gridLayoutManager);
        // Rating items take one column, the progress bar spans both
        ((GridLayoutManager) trainerRatingsRecycler.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (trainerRatingsRecyclerAdapter.getItemViewType(position)) {
                    case TrainerRatingsRecyclerAdapter.ITEM_TYPE_LIST_ITEM:
                        return 1;
                    case TrainerRatingsRecyclerAdapter.ITEM_TYPE_PROGRESS_BAR:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        trainerRatingsRecycler.setAdapter(trainerRatingsRecyclerAdapter);

        // Marking the adapter as loading first keeps its scroll listener from asking for more
        // while page 1 is in flight.
        currentPage = 1;
        trainerRatingsRecyclerAdapter.setLoading();
        setDateToTrainerRatingsRecyclerAdapter(true);
    }

    private void SetAction() {
        trainerRatingsRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting the insertion moves it out of the scroll callback, during which
                // RecyclerView does not allow adapter changes.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        trainerRatingsRecyclerAdapter.AddProgressBar();
                    }
                });

                // The request starts 2000 ms after the progress row is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setDateToTrainerRatingsRecyclerAdapter(false);
                    }
                }, 2000);
            }
        });
    }

    private void setDateToTrainerRatingsRecyclerAdapter(final boolean isClean) {

        // Item count before the request, including any progress row; if the adapter holds fewer
        // items when the result arrives, the page counter stays. Example: 10 ratings plus a
        // progress row give 11; if 10 remain afterwards, currentPage is not raised, while 20 would
        // raise it.
        final int lastItemIndex = trainerRatingsRecyclerAdapter.getItemCount();

        trainerRatingsFragmentPresenter.GetTrainerRatings(getContext(), this, isClean,
                new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean status) {
                        // A failed request leaves currentPage unchanged, so the next load asks for
                        // the same page.
                        if (status) {

                            // Only an empty first page reports that there are no ratings.
                            if (currentPage == 1 && trainerRatingsRecyclerAdapter.getItemCount() == 0) {
                                Toast.makeText(getContext(), R.string.there_are_no_ratings, Toast.LENGTH_SHORT).show();
                            }

                            if (lastItemIndex > trainerRatingsRecyclerAdapter.getItemCount()) {
                                return;
                            }

                            currentPage++;
                        }
                    }
                }
        );
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the person when the fragment has no arguments.
        outState.putSerializable(ARG_PERSON, person);
    }

    /**
     * The adapter compares this value with the page it recorded at its last load-more to tell
     * whether a page has loaded since.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public TrainerRatingsRecyclerAdapter getTrainerRatingsRecyclerAdapter() {
        return trainerRatingsRecyclerAdapter;
    }

    public Person getPerson() {
        return person;
    }
}
