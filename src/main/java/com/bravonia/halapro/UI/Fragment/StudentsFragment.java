/*
 * Shows a paged list of students in a RecyclerView, reusing the trainers layout and the trainers
 * adapter. onCreateView runs three steps in order: it inflates the views, then SetParameter
 * attaches the adapter, reads an optional search filter from the arguments, resets the page to 1
 * and requests the first page, then SetAction wires the options button and load-more. Each
 * load-more adds a progress row and, two seconds later, asks the presenter for the current page
 * again with isFirstLoad false. The page number lives in a static field, so every instance shares
 * it.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.bravonia.halapro.UI.Fragment.TrainersFragment.TrainersRecyclerAdapter;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Objects;

public class StudentsFragment extends FragmentHalaPro {

	private static final String ARG_SEARCH_OF_TRAINEE = "searchOfTrainee";
	private static final String TAG = "StudentsFragment";
	private static final String TRAINEES_FRAGMENT = "traineesFragment";
	public TrainersRecyclerAdapter trainersRecyclerAdapter;
	private TrainersStudentsFragmentPresenter trainersStudentsFragmentPresenter;
	/**
	 * This class only ever sets it to 1; any later page number has to arrive through the public
	 * static setter.
	 */
	private static int currentPage;
	private SearchOfTrainer searchOfTrainer;
	private View trainersView;
	private RecyclerView trainersRecycler;
	private LinearLayout options;

	public StudentsFragment() {
		// Required empty public constructor
		setTagHalaProFragment(TRAINEES_FRAGMENT);
		setTitleResourcesIdHalaProFragment(R.string.students);
		trainersStudentsFragmentPresenter = new TrainersStudentsFragmentPresenter();
	}

	/**
	 * The filter is stored as a Serializable argument and read back in SetParameter; passing null
	 * leads to the unfiltered GetStudents call.
	 */
	public static StudentsFragment newInstance(SearchOfTrainer searchOfTrainee) {
		StudentsFragment fragment = newInstance();
		Bundle args = new Bundle();
		args.putSerializable(ARG_SEARCH_OF_TRAINEE, searchOfTrainee);
		fragment.setArguments(args);
		return fragment;
	}

	public static StudentsFragment newInstance() {
		StudentsFragment fragment = new StudentsFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		InitialView(inflater, container);
		SetParameter();
		SetAction();
		return trainersView;
	}

	private void InitialView(LayoutInflater inflater, ViewGroup container) {
		trainersView = inflater.inflate(R.layout.fragment_trainers, container, false);
		trainersRecycler = trainersView.findViewById(R.id.trainers_RecyclerView_TrainersFragment);
		options = trainersView.findViewById(R.id.options_LinearLayout_TrainersFragment);
		trainersRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		trainersRecyclerAdapter = new TrainersRecyclerAdapter(getContext(), new ArrayList<>(), trainersRecycler, true);
	}

	private void SetParameter() {

		trainersRecycler.setAdapter(trainersRecyclerAdapter);

		if (getArguments() != null) {
			searchOfTrainer = (SearchOfTrainer) getArguments().getSerializable(ARG_SEARCH_OF_TRAINEE);
		}
		// The page is reset before the first request, so each recreation of the view starts the
		// list again from page 1.
		setCurrentPage(1);
		trainersRecyclerAdapter.setLoading();
		setDateToTrainingRequestsRecyclerAdapter(true);

	}

	private void SetAction() {
		getContentActivity().ShowToolbar();

		options.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Visitors are sent to login or register instead of the search screen; the return
				// stops them from also opening the search.
				if(ContentActivity.isVisitor) {
					((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(
							LoginRegisterFragment.newInstance(), true);
					return;
				}
				((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(SearchOfStudentsFragment.newInstance(searchOfTrainer), false);
			}
		});

		trainersRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The progress row is posted to run on a later pass of the message loop instead of
				// inside the adapter's load-more callback.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						trainersRecyclerAdapter.AddProgressBar();
					}
				});

				// The next page is requested 2000 ms after the progress row is added, so that row
				// stays visible for at least that long.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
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
		StudentsFragment.currentPage = currentPage;
	}

	public void setDateToTrainingRequestsRecyclerAdapter(boolean isFirstLoad) {

		Log.e(TAG, "searchOfTrainer == null: " + (searchOfTrainer == null));

		// A null filter picks the plain student list; otherwise the stored filter is sent with the
		// same page and first-load flag.
		if(searchOfTrainer == null){
			trainersStudentsFragmentPresenter.GetStudents(getContext(), this, getCurrentPage(), isFirstLoad, null);

		}else {
			trainersStudentsFragmentPresenter.GetStudentsWithSearch(getContext(), this, getCurrentPage(), isFirstLoad, searchOfTrainer, null);
		}

	}
}
