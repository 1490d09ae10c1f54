package com.ixranix.base;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.m;

/**
 * Handles the close button of the cookie notice. It records the tap and marks the notice as seen.
 */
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

        ((BaseActivity)activity).tracker.send(new m()
                .a("ui_action")
                .b("button_press")
                .c("cookieClose")
                .a());
        // start() has already written the same value with apply. This synchronous write keeps the
        // notice from showing again.
        preferences.edit().putBoolean("isFirstRun", false).commit();
    }

}
