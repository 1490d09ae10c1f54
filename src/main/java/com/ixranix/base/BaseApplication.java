/*
 * Application subclass that keeps one lazily created analytics tracker per TrackerName, so all
 * activities share the same instances. onCreate also initializes the AsyncTask class early.
 */
package com.ixranix.base;

import android.app.Application;

import com.ixranix.utils.ConfigIds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * BaseApplication
 * Holds the Analytics trackers shared by the activities
 */

@SuppressWarnings("unused")
public class BaseApplication extends Application {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Raw map from TrackerName to Tracker; entries are added on first request and never removed,
     * so it holds at most three.
     */
    private final HashMap trackers = new HashMap();

    /**
     * Being synchronized, two threads asking for the same name create only one tracker. Every name
     * builds its own instance from the same config resource, with advertising id collection
     * enabled.
     */
    @SuppressWarnings("unchecked")
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(ConfigIds.app_tracker);
            }
            else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(ConfigIds.app_tracker);
            }
            else {
                t = analytics.newTracker(ConfigIds.app_tracker);
            }
            t.enableAdvertisingIdCollection(true);
            //noinspection SpellCheckingInspection
            trackers.put(trackerId, t);
        }


        return (Tracker) trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Class.forName runs AsyncTask's static initialization now, on the thread that calls
            // onCreate.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // Loading AsyncTask once by hand; failures are ignored
        }
    }
}
