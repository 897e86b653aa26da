/*
 * Reopens ContentActivity on any received broadcast, clearing activities above an existing
 * instance.
 */
package com.bravonia.halapro.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravonia.halapro.UI.Activity.ContentActivity;

public class CustomTabReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, ContentActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A receiver's context is not an activity, so starting an activity from it needs the
        // new-task flag.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
