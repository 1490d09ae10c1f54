/*
 * Dialog fragment offering a promoted app, with an OK and a cancel button whose listeners report
 * to the hosting activity. setup must be called before showing to supply the activity and Tracker,
 * while onAttach separately takes the activity as PromotedAppDialogListener. The layout follows
 * the display rotation, using the _h variant at 90 or 270 degrees, and falls back to the default
 * layout when setup was skipped.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.analytics.Tracker;

public class PromotedAppDialog extends DialogFragment {
    /**
     * Set in onAttach; both button listeners call it.
     */
    PromotedAppDialogListener listener;
    Tracker tracker;
    Activity activity;

    public void setup(Activity origin, Tracker tracker) {
        activity = origin;
        this.tracker = tracker;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here with a ClassCastException
            // naming the activity.
            listener = (PromotedAppDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity does not implement the listener
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        if (activity != null) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int displayRotation = wm.getDefaultDisplay().getRotation();
            if (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) {
                builder.setView(inflater.inflate(LayoutIds.dialog_promotedapp_h, null));
            } else {
                builder.setView(inflater.inflate(LayoutIds.dialog_promotedapp, null));
            }
        } else {
            builder.setView(inflater.inflate(LayoutIds.dialog_promotedapp, null));
        }

        builder.setPositiveButton(android.R.string.ok, new PromotedAppYesListener(this));
        builder.setNegativeButton(StringRes.promotedappcancel, new PromotedAppNoListener(this));

        return builder.create();
    }
}
