/*
 * Application subclass whose only added behavior is logging the current default language from
 * ConstantsOfApp whenever the device configuration changes; its other lifecycle callbacks just
 * call the superclass.
 */
package com.bravonia.halapro.app;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.bravonia.halapro.Data.ConstantsOfApp;

public class Uztask extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("Language", ConstantsOfApp.DEFAULT_LANGUAGE);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
