// Stand-in for the Crashlytics crash reporting service, which no registry serves: it writes to the
// Android log instead of reporting.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i("Crashlytics", "setUserIdentifier: " + identifier);
    }
}
