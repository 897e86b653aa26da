package com.bravonia.halapro.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.orhanobut.hawk.Hawk;

import io.paperdb.Paper;

/**
 * The launcher: opens the stores, applies the saved language and currency, then hands over to
 * ContentActivity. AccountTypeFragment restarts it after a language change.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitialSettings(this);
        startActivity(new Intent(this, ContentActivity.class));
        finish();
    }

    /**
     * The saved "defaultLanguage" wins over the device's language. ContentActivity runs this too,
     * since a tapped notification opens it without passing here.
     */
    static void InitialSettings(Activity activity) {
        if (!Hawk.isBuilt())
            Hawk.init(activity.getApplicationContext()).build();
        Paper.init(activity.getApplicationContext());

        ConstantsOfApp.DEFAULT_LANGUAGE = ConstantsOfApp.isArabic() ? ConstantsOfApp.AR : ConstantsOfApp.EN;
        ConstantsOfApp.DEFAULT_LANGUAGE = Hawk.get("defaultLanguage", ConstantsOfApp.DEFAULT_LANGUAGE);
        ConstantsOfApp.setLocale(activity, ConstantsOfApp.DEFAULT_LANGUAGE);

        ConstantsOfApp.DEFAULT_CURRENCY = Hawk.get(ConstantsOfApp.DEFAULT_CURRENCY_KEY, ConstantsOfApp.DEFAULT_CURRENCY);
    }
}
