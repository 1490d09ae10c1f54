/*
 * Handles the positive button of the cookie notice: it sends a cookieClose event through the
 * activity's shared tracker and stores isFirstRun as false, so the notice is not shown again.
 */
package com.ixranix.base;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;

class CookiesCloseListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    final SharedPreferences preferences;

    CookiesCloseListener(BaseActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "cookiesClose");

        activity.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("button_press")
                .setLabel("cookieClose")
                .build());
        // commit writes synchronously, while start uses apply for the same key.
        preferences.edit().putBoolean("isFirstRun", false).commit();
    }

}
