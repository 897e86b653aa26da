/*
 * Holds a placeholder online course details screen: it inflates fragment_online_course_details,
 * sets the shared tag and course title, and does nothing else. It loads no data, and its click
 * handler is empty.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;

public class OnlineCourseDetailsFragment extends FragmentHalaPro implements View.OnClickListener {

    private static final String ONLINE_COURSE_DETAILS_FRAGMENT = "onlineCourseDetailsFragment";
    private View onlineCourseDetailsView;

    public OnlineCourseDetailsFragment() {
        setTagHalaProFragment(ONLINE_COURSE_DETAILS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.online_courses);
    }


    public static OnlineCourseDetailsFragment newInstance() {
        return new OnlineCourseDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        InitialView(inflater, container);
        return onlineCourseDetailsView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without being attached, so the fragment's parent attaches the
        // returned view.
        onlineCourseDetailsView = inflater.inflate(R.layout.fragment_online_course_details, container, false);

    }


    @Override
    public void onClick(View view) {

    }
}
