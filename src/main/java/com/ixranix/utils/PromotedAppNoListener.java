/*
 * Negative button of PromotedAppDialog: sends a tracking event only when setup supplied an
 * activity, then always reports the dismissal to the attached listener.
 */
package com.ixranix.utils;

import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;

class PromotedAppNoListener implements DialogInterface.OnClickListener {
    final PromotedAppDialog dialog;

    PromotedAppNoListener(PromotedAppDialog d) {
        dialog = d;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.activity != null)
            dialog.tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("promotedappNo").build());
        dialog.listener.onPromotedAppDismissed(dialog);
    }
}
