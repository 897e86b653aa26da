/*
 * Shows the signed-in tutor's online courses in a two-column grid and offers a button to add a new
 * course. When the view is built, a presenter is asked for the course list of the current person's
 * id. A reply that succeeded and carries a true status hands its list to a fresh
 * AdapterCourseList, which is attached to the RecyclerView. Tapping the add button starts
 * AddCourseActivity in add mode.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses.Tutor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.CourseListResponse;
import com.bravonia.halapro.Presenter.OnlineCoursePresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.AddCourseActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;

public class OnlineCourseListFragment extends FragmentHalaPro implements View.OnClickListener{
    private static final String ONLINE_COURSE_LIST_FRAGMENT = "onlineCourseListFragment";
    private View onlineCourseListView;
    private RecyclerView RecyclerOnlineCourseList;
    private AdapterCourseList adapterCourseList;
    private ArrayList<CourseListResponse.CourseListModel> arrayListItem = new ArrayList<>();
    private TextView txtAddCourse;
    private OnlineCoursePresenter onlineCoursePresenter;

    /**
     * The tag and title are set on the base fragment here, so they exist before any view is
     * created.
     */
    public OnlineCourseListFragment() {
        // Required empty public constructor
        setTagHalaProFragment(ONLINE_COURSE_LIST_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.online_courses);
    }

    public static OnlineCourseListFragment newInstance() {
        OnlineCourseListFragment fragment = new OnlineCourseListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        InitialView(inflater, container);
        return onlineCourseListView;
    }

    /**
     * Inflation must come first, because the view lookups and listener setup below all read from
     * onlineCourseListView.
     */
    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        onlineCourseListView = inflater.inflate(R.layout.fragment_online_course_list, container, false);

        RecyclerOnlineCourseList = onlineCourseListView.findViewById(R.id.RecyclerOnlineCourseList);
        txtAddCourse = onlineCourseListView.findViewById(R.id.txtAddCourse);
        onlineCoursePresenter = new OnlineCoursePresenter();
        // The grid gets its adapter only inside this listener. The person id is sent as a string,
        // so id 15 becomes "15".
        onlineCoursePresenter.GetOnlineCourseList(getContext(), true, ConstantsOfApp.GetPerson().getId()+"", new OnSuccessfulListener<CourseListResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, CourseListResponse dataOutput) {
                if (isSuccessful && dataOutput!=null && dataOutput.isStatus()) {
                    // The old list is cleared only when the reply holds one. The field then points
                    // at the reply's own list object, which the new adapter shares.
                    if (dataOutput.courseListModels != null) {
                        arrayListItem.clear();
                    }
                    arrayListItem = (ArrayList<CourseListResponse.CourseListModel>) dataOutput.courseListModels;
                    adapterCourseList = new AdapterCourseList(getContext(), arrayListItem);

                    // A new two-column layout manager and a new adapter are set on each successful
                    // reply, replacing whatever was shown before.
                    GridLayoutManager manger = new GridLayoutManager(getContext(), 2);
                    RecyclerOnlineCourseList.setLayoutManager(manger);
                    RecyclerOnlineCourseList.setAdapter(adapterCourseList);
                }
            }
        });


        getContentActivity().ShowToolbar();
        txtAddCourse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
     // Only the add-course text view is handled; clicks from any other view are ignored.
     if(v==txtAddCourse){
         Intent intent = new Intent(getActivity(), AddCourseActivity.class);
         intent.putExtra("page","add");
         // Request code 777 tags this launch when its result comes back to onActivityResult.
         startActivityForResult(intent, 777);
     }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
