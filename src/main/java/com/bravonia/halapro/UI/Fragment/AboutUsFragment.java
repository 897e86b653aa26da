/*
 * Screen that shows the app logo in Arabic or English and fills its description text through
 * AboutUsFragmentPresenter. The view is inflated and its widgets found before the logo and text
 * are set, and the toolbar title comes from the string resource set in the constructor.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Presenter.AboutUsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;

public class AboutUsFragment extends FragmentHalaPro {
    private static final String ABOUT_US_FRAGMENT = "aboutUsFragment";
    private View aboutUsView;
    private ImageView logoImageView;
    private TextView about;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // used presenter
    private AboutUsFragmentPresenter aboutUsFragmentPresenter;
    
    /**
     * Tag and title are set here so FragmentHalaPro.onStart can show the title; each instance
     * builds its own presenter.
     */
    public AboutUsFragment() {
        // Required empty public constructor
        setTagHalaProFragment(ABOUT_US_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.who_are_we);
        aboutUsFragmentPresenter = new AboutUsFragmentPresenter();
    }
    
    public static AboutUsFragment newInstance(String param1, String param2) {
        AboutUsFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    
    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // InitialView must run first, because SetParameter writes into the widgets it looks up.
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return aboutUsView;
    }
    
    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        aboutUsView = inflater.inflate(R.layout.fragment_about_us, container, false);
        logoImageView = aboutUsView.findViewById(R.id.logo_ImageView_AboutUsFragment);
        about = aboutUsView.findViewById(R.id.about_TextView_AboutUsFragment);
    }
    
    private void SetParameter() {
        try {
            Log.e("Lang", String.valueOf(ConstantsOfApp.DEFAULT_LANGUAGE));
            // Only a language equal to ConstantsOfApp.AR, ignoring case, gets the Arabic logo; any
            // other value, and null, fall back to English.
            if (ConstantsOfApp.DEFAULT_LANGUAGE != null) if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(
                    ConstantsOfApp.AR)) {
                logoImageView.setImageResource(R.drawable.ustazk_logo_ar);
            } else {
                logoImageView.setImageResource(R.drawable.ustazk_logo_en);
            }
            else {
                logoImageView.setImageResource(R.drawable.ustazk_logo_en);
            }
            // The presenter receives the TextView itself rather than a value, and the listener
            // argument is left null.
            aboutUsFragmentPresenter.GetAbout(getContext(), about, null);
        }
        catch (Exception e) {
            // Any failure while setting the logo or calling the presenter is only printed, so
            // onCreateView still returns the inflated view.
            e.printStackTrace();
        }
    }
    
    private void SetAction() {
    
    }
}
