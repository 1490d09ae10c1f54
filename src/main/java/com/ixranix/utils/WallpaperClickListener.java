/*
 * Button handler for the wallpaper prompt built by ImageUtils.alertWallpaper. On the positive
 * button it tracks the press, sets the file at filepath as wallpaper through
 * ImageUtils.setWallpaper and logs the outcome to Answers; any failure is logged, reported and
 * shown as a toast.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class WallpaperClickListener implements DialogInterface.OnClickListener {
    Activity activity;
    String filepath;
    Tracker tracker;

    public WallpaperClickListener(Activity activity, String filepath, Tracker tracker) {
        super();
        this.activity = activity;
        this.filepath = filepath;
        this.tracker = tracker;
    }

    public void onClick(DialogInterface dialog, int which) {
        Crashlytics.log(Log.DEBUG, "ImageUtils", "onClick(DialogInterface)");
        // Only the positive button has a case; cancel and other buttons do nothing here.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                try {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("wallpaper").build());
                    ImageUtils.setWallpaper(activity, filepath);
                    Answers.getInstance().logCustom(new CustomEvent("Wallpaper")
                            .putCustomAttribute("Result", "OK"));
                } catch (Throwable e) {
                    Crashlytics.log(Log.DEBUG, "ImageUtils", "onClick: exception: " + e.getMessage());
                    Crashlytics.logException(e);
                    ExceptionReporter.reportException(activity, e);
                    Toast.makeText(activity, activity.getResources().getString(StringRes.eWallpaper), Toast.LENGTH_SHORT).show();
                    Answers.getInstance().logCustom(new CustomEvent("Wallpaper")
                            .putCustomAttribute("Result", "Failed"));
                }
                break;

        }

    }
}
