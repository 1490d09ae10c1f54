/*
 * Handles the neutral button of the cookie notice: it sends a cookieSeeMore event through the
 * activity's tracker, marks the first run as done, and opens the cookie link from a string
 * resource in whatever app handles a view intent for it.
 */
package com.ixranix.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ixranix.utils.StringRes;
import com.google.android.gms.analytics.HitBuilders;

class CookiesSeeMoreListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    final SharedPreferences preferences;

    CookiesSeeMoreListener(BaseActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "cookiesSeeMore");

        activity.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("button_press")
                .setLabel("cookieSeeMore")
                .build());
        // The flag is committed before the activity starts, so it is stored even if the user
        // leaves the app through the link.
        preferences.edit().putBoolean("isFirstRun", false).commit();
        Intent intent = new Intent("android.intent.action.VIEW");
        // The link is parsed from the tLinkCookies string resource exactly as written there.
        intent.setData(Uri.parse(activity.getString(StringRes.tLinkCookies)));
        activity.startActivity(intent);
    }
}
