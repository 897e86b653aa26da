/*
 * Lets the user pick the app language (Arabic or English) and currency (AED, SAR or USD), then
 * saves the choice. onCreateView runs three steps in order: InitialView inflates the layout and
 * finds the views, SetParameter wires the option handlers and preselects the current values from
 * ConstantsOfApp, and SetAction wires the save button. Saving stores the currency in the shared
 * ConstantsOfApp field and in Hawk. When the chosen language differs from the current one, saving
 * also stores the language, applies the locale and restarts the hosting activity.
 */
package com.bravonia.halapro.UI.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.orhanobut.hawk.Hawk;

import io.paperdb.Paper;

public class LanguageCurrencyFragment extends FragmentHalaPro {

    private View settingsUsView;
    /**
     * Each language and currency option is a radio button inside a row layout. SetParameter gives
     * the button and its row the same click handler, so tapping anywhere on the row selects that
     * option.
     */
    private RadioButton arabic, english, sar, aed, usd;
    private LinearLayout arabic_layout, english_layout, sar_layout, aed_layout, usd_layout;
    private Button save;
    private static final String SETTINGS_FRAGMENT = "settingsFragment";
    private ImageView imgBackButton;

    /**
     * Dismisses the shared progress dialog held by ConstantsOfApp as soon as an instance is built.
     * It also registers the tag and title resource that the FragmentHalaPro base class keeps for
     * this screen.
     */
    public LanguageCurrencyFragment() {
        ConstantsOfApp.DismissProgressDialog();
        setTagHalaProFragment(SETTINGS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.change_language_currency);
    }

    public static LanguageCurrencyFragment newInstance() {
        return new LanguageCurrencyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: InitialView must fill the view fields before SetParameter and SetAction
        // attach listeners to them, or those calls would hit null views.
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return settingsUsView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        settingsUsView = inflater.inflate(R.layout.activity_language_and_currency, container, false);

        arabic = settingsUsView.findViewById(R.id.arabic_CheckBox_SettingsFragment);
        this.arabic_layout = settingsUsView.findViewById(R.id.arabic_CheckBox_SettingsFragment_layout);
        english = settingsUsView.findViewById(R.id.english_CheckBox_SettingsFragment);
        this.english_layout = settingsUsView.findViewById(R.id.english_CheckBox_SettingsFragment_layout);

        sar = settingsUsView.findViewById(R.id.sar_CheckBox_SettingsFragment);
        this.sar_layout = settingsUsView.findViewById(R.id.sar_CheckBox_SettingsFragment_layout);
        aed = settingsUsView.findViewById(R.id.aed_CheckBox_SettingsFragment);
        this.aed_layout = settingsUsView.findViewById(R.id.aed_CheckBox_SettingsFragment_layout);
        usd = settingsUsView.findViewById(R.id.usd_CheckBox_SettingsFragment);
        this.usd_layout = settingsUsView.findViewById(R.id.usd_CheckBox_SettingsFragment_layout);
        save = settingsUsView.findViewById(R.id.save_Button_SettingsFragment);
        imgBackButton = settingsUsView.findViewById(R.id.imgBackButton);

    }


    private void SetParameter() {
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR))
            imgBackButton.setRotation(180f);
        // The radio buttons are not grouped, so each handler checks its own option and unchecks
        // the other language by hand to keep exactly one selected.
        arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arabic.setChecked(true);
                english.setChecked(false);
            }
        });
        arabic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arabic.setChecked(true);
                english.setChecked(false);
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arabic.setChecked(false);
                english.setChecked(true);
            }
        });
        english_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arabic.setChecked(false);
                english.setChecked(true);
            }
        });

        // The three currencies use the same manual exclusion: each handler checks one currency and
        // clears the other two.
        sar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sar.setChecked(true);
                aed.setChecked(false);
                usd.setChecked(false);
            }
        });
        sar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sar.setChecked(true);
                aed.setChecked(false);
                usd.setChecked(false);
            }
        });
        aed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aed.setChecked(true);
                sar.setChecked(false);
                usd.setChecked(false);
            }
        });
        aed_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aed.setChecked(true);
                sar.setChecked(false);
                usd.setChecked(false);
            }
        });
        usd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usd.setChecked(true);
                aed.setChecked(false);
                sar.setChecked(false);
            }
        });
        usd_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usd.setChecked(true);
                aed.setChecked(false);
                sar.setChecked(false);
            }
        });

        // Hides the hosting activity's toolbar. The back arrow below takes its place and reloads
        // SettingsFragmentNew, passing true to LoadFragment.
        getContentActivity().HideToolbar();
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContentActivity().LoadFragment(SettingsFragmentNew.newInstance(), true);
            }
        });
        // Preselects the language in effect. This block also sets the back arrow's final rotation,
        // 0 for Arabic and 180 otherwise, replacing the rotation applied at the top of the method.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            arabic.setChecked(true);
            english.setChecked(false);
            imgBackButton.setRotation(0f);
        } else {
            english.setChecked(true);
            arabic.setChecked(false);
            imgBackButton.setRotation(180f);
        }
        // Only the matching currency is checked here, and any value other than AED or SAR selects
        // USD. The other buttons keep the checked state they have from the layout.
        if (ConstantsOfApp.DEFAULT_CURRENCY.equals(ConstantsOfApp.AED)) {
            aed.setChecked(true);
        } else if (ConstantsOfApp.DEFAULT_CURRENCY.equals(ConstantsOfApp.SAR)) {
            sar.setChecked(true);
        } else {
            usd.setChecked(true);

        }


    }

    private void SetAction() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The progress dialog stays up on the restart path below and is dismissed only
                    // when the language is unchanged.
                    ConstantsOfApp.ShowProgressDialog(getContext());

                    Paper.init(getContext());
                    // Writes the DEFAULT_LANGUAGE value in effect before this save, not the
                    // language picked on screen, under the DefaultLang key in Paper. Paper.init
                    // runs first so the book can be opened.
                    Paper.book().write(ConstantsOfApp.DefaultLang, ConstantsOfApp.DEFAULT_LANGUAGE);
                    // The first checked currency in the order AED, SAR, USD wins. If none is
                    // checked, DEFAULT_CURRENCY keeps its old value, and whatever it holds is then
                    // stored in Hawk.
                    if (aed.isChecked()) {
                        ConstantsOfApp.DEFAULT_CURRENCY = ConstantsOfApp.AED;
                    } else if (sar.isChecked()) {
                        ConstantsOfApp.DEFAULT_CURRENCY = ConstantsOfApp.SAR;
                    } else if (usd.isChecked()) {
                        ConstantsOfApp.DEFAULT_CURRENCY = "USD";
                    }
                    Hawk.put(ConstantsOfApp.DEFAULT_CURRENCY_KEY, ConstantsOfApp.DEFAULT_CURRENCY);
                    Toast.makeText(getContext(), R.string.settings_saved_successfully, Toast.LENGTH_SHORT).show();
                    final String language;
                    // The language comes from the buttons: Arabic if checked, English in every
                    // other case.
                    if (arabic.isChecked()) {
                        language = ConstantsOfApp.AR;
                    } else {
                        language = ConstantsOfApp.EN;
                    }
                    // Case-insensitive compare. For example, if the app runs in English and Arabic
                    // is checked, the new language goes into Hawk, the locale is set on the
                    // activity, and the activity restarts so its views reload with the new
                    // strings.
                    if (!ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(language)) {
                        Hawk.put("defaultLanguage", language);
                        Log.e("Lang", language);
                        getContentActivity().setRemoveFirebaseParameter(false);
                        ConstantsOfApp.setLocale(getContentActivity(), language);
                        // Restart the activity so the new locale takes effect
                        final Intent intent = getContentActivity().getIntent();
                        // Reuses the activity's own intent with an extra naming this fragment,
                        // then finishes and restarts the activity with both transitions disabled
                        // so the switch shows no animation.
                        intent.putExtra("fragment_name", "LanguageCurrencyFragment");
                        getContentActivity().finish();
                        getContentActivity().overridePendingTransition(0, 0);
                        startActivity(intent);
                        getContentActivity().overridePendingTransition(0, 0);
                    } else
                        ConstantsOfApp.DismissProgressDialog();
                } catch (Exception e) {
                    // Any failure while saving is only printed to the log, and the listener
                    // returns normally.
                    e.printStackTrace();
                }


            }
        });
    }


}
