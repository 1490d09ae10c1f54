/*
 * Callbacks the host activity gets when the promoted-app dialog is confirmed or dismissed.
 */
package com.ixranix.utils;

import android.support.v4.app.DialogFragment;

public interface PromotedAppDialogListener {
    public void onPromotedAppConfirmed(DialogFragment dialog);

    public void onPromotedAppDismissed(DialogFragment dialog);
}
