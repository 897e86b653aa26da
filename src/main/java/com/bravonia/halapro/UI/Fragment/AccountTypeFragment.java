/*
 * Shows the opening account-type screen, where the user picks trainer or trainee, enters as a
 * visitor, moves on to login, or switches the app language. onCreateView binds the views, resets
 * the shared role state, then wires the click handlers. The handlers share state through static
 * fields on ContentActivity and values saved in Hawk, and later screens read these. A language
 * change saves the choice and restarts the app from SplashActivity.
 */
package com.bravonia.halapro.UI.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.SplashActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.TrainersFragment.TrainersFragment;
import com.orhanobut.hawk.Hawk;

import java.util.Objects;

public class AccountTypeFragment extends FragmentHalaPro {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ACCOUNT_TYPE_FRAGMENT = "accountTypeFragment";

    private View accountTypeView;
    private ImageView logoImageView;
    private LinearLayout trainer;
    private LinearLayout trainee;
    private Button visitor;
    private CardView arLangCardView;
    private CardView enLangCardView;
    private ImageView navigationImageView;
    private TextView LoginNow;
    private ImageView imgStudent;
    private ImageView imgTrainer;

    public AccountTypeFragment() {
        // Required empty public constructor
        setTagHalaProFragment(ACCOUNT_TYPE_FRAGMENT);
    }

    public static AccountTypeFragment newInstance(String param1, String param2) {
        AccountTypeFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static AccountTypeFragment newInstance() {
        AccountTypeFragment fragment = new AccountTypeFragment();
        return fragment;
    }

    /**
     * Order matters here: InitialView must inflate and bind every view before SetParameter and
     * SetAction use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return accountTypeView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        accountTypeView = inflater.inflate(R.layout.activity_account_type_new, container, false);
        logoImageView = accountTypeView.findViewById(R.id.logo_ImageView_AccountTypeActivity);
        trainer = accountTypeView.findViewById(R.id.trainer_LinearLayout_AccountTypeActivity);
        trainee = accountTypeView.findViewById(R.id.trainee_LinearLayout_AccountTypeActivity);
        visitor = accountTypeView.findViewById(R.id.visitor_Button_LoginRegisterActivity);
        arLangCardView = accountTypeView.findViewById(R.id.arLang_CardView_AccountTypeActivity);
        enLangCardView = accountTypeView.findViewById(R.id.enLang_CardView_AccountTypeActivity);
        navigationImageView = accountTypeView.findViewById(R.id.ImageNavigationArrow);
        imgStudent = accountTypeView.findViewById(R.id.imgStudent);
        imgTrainer = accountTypeView.findViewById(R.id.imgTrainer);
        LoginNow = accountTypeView.findViewById(R.id.txtLoginNow);
    }

    /**
     * Runs on each view creation and resets isTrainer and isVisitor to false, so trainee is the
     * default role; the icons set below (student in colour, trainer greyed) match that default.
     */
    private void SetParameter() {
        ContentActivity.isTrainer = false;
        ContentActivity.isVisitor = false;
        // The match ignores case; for Arabic the arrow is turned 180 degrees so it points the
        // other way from the English layout.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            logoImageView.setImageResource(R.drawable.uztazk_splash_ar);
            navigationImageView.setRotation(180);
        } else {
            logoImageView.setImageResource(R.drawable.uztazk_splash_en);
        }
        getContentActivity().HideToolbar();
        // -1 is written to the shared typeFragment field on every creation of this screen.
        ContentActivity.typeFragment = -1;
        ContentActivity.isTrainer = false;


        imgStudent.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.student_icon));
        imgTrainer.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.trainer_icon_bw));
        // SetAction runs right after this and replaces this listener, so the one in effect is the
        // LoginFragment handler set there.
        LoginNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void SetAction() {
        LoginNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(LoginFragment.newInstance(), false);
            }
        });
        // Choosing trainer sets the static flag and also saves it under "isTrainer";
        // ActivateAccountFragment reads that key back after a successful activation.
        trainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentActivity.isTrainer = true;
                ContentActivity.isVisitor = false;
                Hawk.put("isTrainer", ContentActivity.isTrainer);
                // Saved as the String "false", not a boolean, so any reader must fetch this key as
                // a String.
                Hawk.put("isSocialMediaLogin", "false");
                // Swaps the icons: trainer in colour, student greyed, the reverse of the default.
                imgStudent.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.student_icon_bw));
                imgTrainer.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.trainer_icon));
            }
        });
        // Trainee restores the defaults from SetParameter and saves false under "isTrainer".
        trainee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentActivity.isTrainer = false;
                ContentActivity.isVisitor = false;
                Hawk.put("isTrainer", ContentActivity.isTrainer);
                Hawk.put("isSocialMediaLogin", "false");
                imgStudent.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.student_icon));
                imgTrainer.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.trainer_icon_bw));
            }
        });
        navigationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContentActivity().LoadFragment(LoginRegisterFragment.newInstance(), false);
            }
        });
        // Visitor mode sets only isVisitor and leaves isTrainer as last chosen, then goes straight
        // to TrainersFragment.
        visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentActivity.isVisitor = true;
                ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(TrainersFragment.newInstance(), false);

            }
        });
        // The default currency is saved and the toast shown on every tap, even when the language
        // does not change, because both happen before the early return.
        arLangCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hawk.put(ConstantsOfApp.DEFAULT_CURRENCY_KEY, ConstantsOfApp.DEFAULT_CURRENCY);
                ConstantsOfApp.showToast(getActivity(), getString(R.string.settings_saved_successfully), true);
                String lang = ConstantsOfApp.AR;
                // Tapping the language already in use returns here, so the app does not restart.
                if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(lang)) {
                    return;
                }
                // A new language is saved under "defaultLanguage", SplashActivity is started and
                // ContentActivity finished, so the app starts over from the splash screen.
                Hawk.put("defaultLanguage", lang);
                startActivity(new Intent(getContentActivity(), SplashActivity.class));
                getContentActivity().finish();
            }
        });
        // Same steps as the Arabic card, but with ConstantsOfApp.EN.
        enLangCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hawk.put(ConstantsOfApp.DEFAULT_CURRENCY_KEY, ConstantsOfApp.DEFAULT_CURRENCY);
                ConstantsOfApp.showToast(getActivity(), getString(R.string.settings_saved_successfully), true);
                String lang = ConstantsOfApp.EN;
                if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(lang)) {
                    return;
                }
                Hawk.put("defaultLanguage", lang);
                startActivity(new Intent(getContentActivity(), SplashActivity.class));
                getContentActivity().finish();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConstantsOfApp.showToast(getActivity(), "", false);
    }
}
