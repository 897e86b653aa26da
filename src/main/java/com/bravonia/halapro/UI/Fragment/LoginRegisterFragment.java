/*
 * Shows the entry screen with login and register buttons above an image slider that advances by
 * itself. onCreateView runs InitialView, SetParameter and SetAction in that order, because the
 * later two use the views and adapter that InitialView creates. SetParameter starts a Timer that
 * drives the slider, and onDestroyView stops that Timer when the view is torn down. The button
 * listeners hand navigation to the hosting ContentActivity through LoadFragment.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Data.ImageSliderTimer;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.CustomView.SliderImageAdapterHalaPro;
import com.bravonia.halapro.UI.Fragment.TrainersFragment.TrainersFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

public class LoginRegisterFragment extends FragmentHalaPro {

    private static final String LOGIN_REGISTER_FRAGMENT = "loginRegisterFragment";
    /**
     * Both values are in milliseconds for Timer.scheduleAtFixedRate: the first slide change comes
     * 4 s after creation and later ones every 6 s.
     */
    private static final int delay = 4000;
    private static final int period = 6000;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Button login;
    private Button visitor;
    private Button register;
    private ViewPager imageViewPager;
    private TabLayout indicatorTab;
    private View loginRegisterView;
    /**
     * Holds four drawable ids chosen by language in SetParameter; it is empty when the adapter is
     * built in InitialView.
     */
    private List<Integer> imageResource;
    private SliderImageAdapterHalaPro sliderImageAdapterHalaPro;
    private Timer myTimer;

    public LoginRegisterFragment() {
        setTagHalaProFragment(LOGIN_REGISTER_FRAGMENT);
    }

    /**
     * Builds through the no-argument factory, then stores both strings in the arguments bundle
     * under the param1 and param2 keys.
     */
    public static LoginRegisterFragment newInstance(String param1, String param2) {
        LoginRegisterFragment fragment = LoginRegisterFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static LoginRegisterFragment newInstance() {
        return new LoginRegisterFragment();
    }

    /**
     * Each call inflates a new view and schedules a new Timer; onDestroyView cancels the old Timer
     * so repeated view creation does not leave extra timers running.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return loginRegisterView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        loginRegisterView = inflater.inflate(R.layout.fragment_login_register, container, false);
        login = loginRegisterView.findViewById(R.id.login_Button_LoginRegisterActivity);
        register = loginRegisterView.findViewById(R.id.register_Button_LoginRegisterActivity);
        visitor = loginRegisterView.findViewById(R.id.visitor_Button_LoginRegisterActivity);
        imageViewPager = loginRegisterView.findViewById(R.id.image_ViewPager_LoginRegisterActivity);
        indicatorTab = loginRegisterView.findViewById(R.id.indicator_TabLayout_LoginRegisterActivity);
        imageResource = new ArrayList<>();
        // The adapter gets the list while it is still empty; SetParameter fills it before
        // attaching the adapter to the pager.
        sliderImageAdapterHalaPro = new SliderImageAdapterHalaPro(getContext(),imageResource);
    }

    private void SetParameter() {
        getContentActivity().HideToolbar();
        // The visitor button is hidden here, although SetAction still gives it a listener.
        visitor.setVisibility(View.GONE);
        // The comparison is case-sensitive, so only an exact match with ConstantsOfApp.AR selects
        // the Arabic slides; any other value selects the English set.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equals(ConstantsOfApp.AR)) {
            imageResource.add(R.drawable.login_register_screen_ar_1);
            imageResource.add(R.drawable.login_register_screen_ar_2);
            imageResource.add(R.drawable.login_register_screen_ar_3);
            imageResource.add(R.drawable.login_register_screen_ar_4);
        } else {
            imageResource.add(R.drawable.login_register_screen_en_1);
            imageResource.add(R.drawable.login_register_screen_en_2);
            imageResource.add(R.drawable.login_register_screen_en_3);
            imageResource.add(R.drawable.login_register_screen_en_4);
        }
        imageViewPager.setAdapter(sliderImageAdapterHalaPro);
        // Passing true makes the tab indicator rebuild its dots when the adapter's data changes,
        // so there is one dot for each of the four slides.
        indicatorTab.setupWithViewPager(imageViewPager, true);
        myTimer = new Timer();
        // ImageSliderTimer runs on the Timer's own background thread, starting 4000 ms after
        // creation and then every 6000 ms; for example, it fires at 4 s, 10 s and 16 s.
        myTimer.scheduleAtFixedRate(new ImageSliderTimer(getContext(), imageViewPager, sliderImageAdapterHalaPro), delay, period);
    }

    private void SetAction() {
        // Each listener casts the context to ContentActivity, so the fragment must be hosted by
        // that activity, and requireNonNull throws if the fragment is detached when a click
        // arrives.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(LoginFragment.newInstance(), false);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(RegisterFragment.newInstance(), false);
            }
        });
        visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before the trainers screen is loaded, so that screen can
                // read the visitor state when it is built.
                ContentActivity.isVisitor = true;
                ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(TrainersFragment.newInstance(), false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The Timer would otherwise keep firing against a pager whose view has been destroyed;
        // clearing the field keeps the cancel from running twice.
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        super.onDestroyView();
    }

    //Override onPause method to change status bar color to old color when you leave this fragment
    @Override
    public void onPause() {
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices skip the
        // color reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getContentActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        super.onPause();
    }
}
