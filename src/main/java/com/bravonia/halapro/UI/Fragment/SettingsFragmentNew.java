/*
 * Shows three settings rows (modify info, change password, and language and currency) and opens
 * the matching fragment when one is tapped. Building the view sets the Paper value "Navigation" to
 * "home", and the modify-info tap changes it to "back" before navigating. Arrows are rotated for
 * Arabic, and the change-password row is hidden for social-media logins.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.orhanobut.hawk.Hawk;

import io.paperdb.Paper;

public class SettingsFragmentNew extends FragmentHalaPro implements View.OnClickListener {

    private static final String SETTINGS_FRAGMENT = "settingsFragment";
    private View settingsUsView;

    private LinearLayout layModifyInfo, layChangePassword, layLangAndCurrency;
    private ImageView imgLanguageCurrencyArrow,
            imgModifyInfoArrow,
            imgChangePasswordArrow;


    /**
     * Create a new instance of this fragment.
     *
     * @return A new instance of fragment SettingsFragmentNew.
     */
    public static SettingsFragmentNew newInstance() {
        return new SettingsFragmentNew();
    }

    /**
     * Create a new instance of this fragment.
     */
    public SettingsFragmentNew() {
        setTagHalaProFragment(SETTINGS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.settings);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater, container);
        return settingsUsView;
    }

    private void InitialView(LayoutInflater layoutInflater, ViewGroup container) {
        settingsUsView = layoutInflater.inflate(R.layout.fragment_settings_new, container, false);
        // Paper is initialised before the write, and each time the view is built the Navigation
        // value is reset to "home".
        Paper.init(getContext());
        Paper.book().write("Navigation", "home");
        layModifyInfo = settingsUsView.findViewById(R.id.layModifyInfo);
        layChangePassword = settingsUsView.findViewById(R.id.layChangePassword);
        layLangAndCurrency = settingsUsView.findViewById(R.id.layLangAndCurrency);
        imgLanguageCurrencyArrow = settingsUsView.findViewById(R.id.imgLanguageCurrencyArrow);
        imgModifyInfoArrow = settingsUsView.findViewById(R.id.imgModifyInfoArrow);
        imgChangePasswordArrow = settingsUsView.findViewById(R.id.imgChangePasswordArrow);

        layModifyInfo.setOnClickListener(this);
        layChangePassword.setOnClickListener(this);
        layLangAndCurrency.setOnClickListener(this);
        // The toolbar is shown again each time this view is built.
        getContentActivity().ShowToolbar();
        // When the default language is Arabic, the three arrows are rotated 180 degrees so that
        // they point the opposite way.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            imgLanguageCurrencyArrow.setRotation(180);
            imgModifyInfoArrow.setRotation(180);
            imgChangePasswordArrow.setRotation(180);
        }

        // The flag is read as a String, defaulting to "false" when absent, so it must be stored as
        // a String. Social-media logins hide the change-password row.
        if(Hawk.get("isSocialMediaLogin","false").equalsIgnoreCase("true")){
            layChangePassword.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        // Rows are matched by view identity. The modify-info row stores "back" under Navigation
        // before opening the profile editor and passes false to LoadFragment, while the other two
        // rows pass true.
        if (view == layModifyInfo) {
            Paper.book().write("Navigation", "back");
            getContentActivity().LoadFragment(UpdateProfileTrainerFragment.newInstance(), false);
        } else if (view == layChangePassword) {
            getContentActivity().LoadFragment(ModifyPasswordFragment.newInstance(), true);
        } else if (view == layLangAndCurrency) {
            getContentActivity().LoadFragment(LanguageCurrencyFragment.newInstance(), true);
        }
    }
}
