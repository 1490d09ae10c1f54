/*
 * Positive button of PromotedAppDialog: when setup supplied an activity, it tracks the press and
 * opens the tLinks address, showing a toast if nothing can handle it.
 */
package com.ixranix.utils;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;

class PromotedAppYesListener implements DialogInterface.OnClickListener {
    final PromotedAppDialog dialog;

    PromotedAppYesListener(PromotedAppDialog d) {
        dialog = d;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.activity != null) {
            dialog.tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("promotedappYes").build());

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.activity
                        .getResources().getString(StringRes.tLinks)));
                dialog.activity.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                // A missing handler is reported through both ExceptionReporter and Crashlytics,
                // then shown as a toast; the click still completes.
                ExceptionReporter.reportException(dialog.activity, anfe);
                Crashlytics.logException(anfe);
                Toast.makeText(dialog.activity,
                        dialog.activity.getResources().getString(StringRes.eErrorMarket),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Runs even when no activity was set up or the link failed, so the host always learns of
        // the confirmation.
        dialog.listener.onPromotedAppConfirmed(dialog);
    }

}
