/*
 * Shows whether the stored person's profile is public as a yes/no pair of radio buttons. On save
 * it writes the yes choice into the stored person and sends it through the presenter. The view is
 * inflated anew on each onCreateView, so the buttons always start from the currently stored value.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;

public class ViewProfileFragment extends FragmentHalaPro {

    private static final String VIEW_PROFILE_FRAGMENT = "viewProfileFragment";

    private View viewProfileView;

    RadioButton yes;
    RadioButton no;
    Button save;


    public ViewProfileFragment() {
        setTagHalaProFragment(VIEW_PROFILE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.view_profile);
    }

    public static ViewProfileFragment newInstance() {
        return new ViewProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return viewProfileView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        viewProfileView = inflater.inflate(R.layout.fragment_view_profile, container, false);
        yes = viewProfileView.findViewById(R.id.yes_RadioButton_ViewProfileFragment);
        no = viewProfileView.findViewById(R.id.no_RadioButton_ViewProfileFragment);
        save = viewProfileView.findViewById(R.id.save_Button_ViewProfileFragment);
        // Exactly one button of the pair is checked from the stored flag, so the screen opens
        // showing the saved state.
        if (ConstantsOfApp.GetPerson().isPublic()){
            yes.setChecked(true);
            no.setChecked(false);
        }
        else {
            yes.setChecked(false);
            no.setChecked(true);
        }
    }

    private void SetParameter() {
        Log.e("UpdatePersonalData", "UpdatePersonalData");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored person is changed and put back through UpdatePerson before the
                // presenter is called. The local copy therefore holds the new value first.
                Person person = ConstantsOfApp.GetPerson();
                // Only the yes button is read, and its checked state becomes the public flag.
                person.setPublic(yes.isChecked());
                ConstantsOfApp.UpdatePerson(person);
                new CompleteProfileFragmentPresenter().ViewProfile(getContext(),true,yes.isChecked(),null);
            }
        });
    }

    private void SetAction() {

    }

}
