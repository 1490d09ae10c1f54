/*
 * Single-dialog rating prompt. showIfDue builds and shows the dialog unless the "disabled"
 * preference is set, and returns whether it was shown. Positive opens the store page and disables
 * future prompts; negative postpones by resetting numOfAccess to 0. It shares the preferences file
 * and keys with ReviewDialog, so each one honours the other's "disabled" flag.
 */
package com.ixranix.utils.review;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.utils.DrawableRes;
import com.ixranix.utils.LayoutIds;
import com.ixranix.utils.StringRes;
import com.ixranix.utils.ViewIds;

public class SimpleReviewDialog
        implements DialogInterface.OnClickListener {
    SharedPreferences preferences;
    private final Context context;
    private View dialogView;
    private TextView contentView;
    private AlertDialog dialog;
    private ReviewChoiceListener choiceListener;

    public SimpleReviewDialog(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Title tVote1, body tVote2 and an icon. The negative button carries the tReviewYesBNeu label,
     * and there is no neutral button.
     */
    private void buildDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.review_dialog, null);

        String text = context.getResources().getString(StringRes.tVote2);

        contentView = (TextView)dialogView.findViewById(ViewIds.text_content);
        contentView.setText(text);
        dialog = dlg.setView(dialogView)
                .setTitle(context.getResources().getString(StringRes.tVote1))
                .setIcon(DrawableRes.vista_networking_emoticon_128)
                .setNegativeButton(context.getResources().getString(StringRes.tReviewYesBNeu), this)
                .setPositiveButton(context.getResources().getString(StringRes.tReviewBYes), this)
                .create();
    }

    /**
     * Sets the flag that makes showIfDue return false from then on.
     */
    private void disableReview() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("disabled", true);
        editor.apply();
    }


    /**
     * Opens the store page from tApp plus the package name, falling back to tAppWeb plus the
     * package name when no activity can handle the first. If both fail, it logs and shows a toast.
     */
    private void openStore() {
        String app_package = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getResources().getString(StringRes.tApp)
                            +app_package)
                    )
            );
        } catch (android.content.ActivityNotFoundException anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(context.getResources().getString(StringRes.tAppWeb)
                                        +app_package)
                        )
                );
            } catch (android.content.ActivityNotFoundException anfe2){
                Crashlytics.logException(anfe2);
                Toast.makeText(context,
                        context.getResources().getString(StringRes.eErrorMarket),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a new dialog on every call, replacing the field that onClick matches against.
     */
    public boolean showIfDue() {
        boolean result = false;
        if (!preferences.getBoolean("disabled", false)) {
            buildDialog();
            dialog.show();
            result = true;
        }
        return result;
    }

    /**
     * result is the pressed button's code, and presses from any other dialog are ignored. The
     * listener gets every code from this dialog, after the dialog is hidden.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        if (dialogInterface.equals(dialog)) {
            if (result == DialogInterface.BUTTON_POSITIVE) {
                // The store is opened before disabling, so prompts are disabled even when no store
                // or browser could open.
                openStore();
                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Good review")
                );

            } else if (result == DialogInterface.BUTTON_NEGATIVE) {
                // Only the counter changes; "disabled" stays false, so a later showIfDue shows the
                // dialog again.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("numOfAccess", 0);
                editor.apply();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Later")
                );

            }
            dialog.hide();
            if (choiceListener != null) {
                choiceListener.onChoice(result);
            }
        }
    }

    /**
     * Returns this for chaining, e.g. new
     * SimpleReviewDialog(ctx).setChoiceListener(l).showIfDue().
     */
    public SimpleReviewDialog setChoiceListener(ReviewChoiceListener listener) {
        choiceListener = listener;
        return this;
    }


}
