// Stand-in for the LinkedIn mobile SDK's LISessionManager (not served here; a sign-in service): it signs
// nobody in, every init answers with an auth error.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {
    private static LISessionManager instance;

    private LISessionManager() {
    }

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    public void init(Activity activity, Scope scope, AuthListener callback, boolean showGoToAppStoreDialog) {
        callback.onAuthError(new LIAuthError("LinkedIn sign-in is not available"));
    }

    /** No sign-in is ever started, so no result belongs to this session manager. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
