/*
 * Runs a two-step rating prompt. showIfDue shows a first question unless the "disabled" preference
 * is set. Its positive button leads to a dialog offering the store page, its negative one to a
 * dialog offering a support mail. One onClick serves all three dialogs and tells them apart by
 * comparing against the stored dialog fields. Choices are kept in the package-named preferences
 * file: "disabled" stops future prompts, while "Later" only resets "numOfAccess" to 0.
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
import com.ixranix.utils.LayoutIds;
import com.ixranix.utils.StringRes;
import com.ixranix.utils.ViewIds;

public class ReviewDialog implements DialogInterface.OnClickListener {
    /**
     * Uses the same file and keys as SimpleReviewDialog, so disabling prompts in either one stops
     * both.
     */
    SharedPreferences preferences;
    private final Context context;
    /**
     * Rebuilt by each build method, so these hold only the most recently built dialog's views.
     */
    private View dialogView;
    private TextView contentView;
    /**
     * Null until built. onClick matches the incoming dialog against these, and a null field never
     * matches.
     */
    private AlertDialog firstDialog, yesDialog, noDialog;
    private ReviewResultListener resultListener;
    private ReviewChoiceListener choiceListener;
    private String supportEmail;



    public ReviewDialog(Context context, String supportEmail) {
        this.context = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.supportEmail = supportEmail;
    }

    /**
     * The question text is tReviewT, a space, the app name and "?"; for example, "Like" and "App"
     * give "Like App?". This dialog has only negative and positive buttons, so onClick never sees
     * a neutral press from it.
     */
    private void buildFirstDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.review_dialog, null);

        //compose content text
        String text = context.getResources().getString(StringRes.tReviewT)
                +" "
                +context.getResources().getString(StringRes.app_name)
                +"?";

        contentView = (TextView)dialogView.findViewById(ViewIds.text_content);
        contentView.setText(text);
        firstDialog = dlg.setView(dialogView)
                .setNegativeButton(context.getResources().getString(StringRes.tReviewBNo), this)
                .setPositiveButton(context.getResources().getString(StringRes.tReviewBYes), this)
                .create();
    }

    /**
     * Three buttons: positive goes to the store, negative postpones, and neutral stops future
     * prompts (see onClick).
     */
    private void buildYesDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.review_dialog, null);
        contentView = (TextView)dialogView.findViewById(ViewIds.text_content);
        contentView.setText(context.getResources().getString(StringRes.tReviewYesT));
        yesDialog = dlg.setView(dialogView)
                .setNegativeButton(context.getResources().getString(StringRes.tReviewYesBNeg), this)
                .setPositiveButton(context.getResources().getString(StringRes.tReviewYesBPos), this)
                .setNeutralButton(context.getResources().getString(StringRes.tReviewYesBNeu), this)
                .create();
    }

    /**
     * Uses the same three button labels as the yes dialog, but onClick maps this dialog's positive
     * button to the support mail.
     */
    private void buildNoDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.review_dialog, null);
        contentView = (TextView)dialogView.findViewById(ViewIds.text_content);
        contentView.setText(context.getResources().getString(StringRes.tReviewNoT));
        noDialog = dlg.setView(dialogView)
                .setNegativeButton(context.getResources().getString(StringRes.tReviewYesBNeg), this)
                .setPositiveButton(context.getResources().getString(StringRes.tReviewYesBPos), this)
                .setNeutralButton(context.getResources().getString(StringRes.tReviewYesBNeu), this)
                .create();
    }

    /**
     * apply() writes to disk in the background, but the in-memory value is visible to showIfDue at
     * once.
     */
    private void disableReview() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("disabled", true);
        editor.apply();
    }

    /**
     * Tries the tApp prefix plus the package name first. If no activity handles it, it retries
     * with the tAppWeb prefix, and only if that also fails does it log and show a toast.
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
     * Opens a mail chooser addressed to supportEmail, with the subject "App Report (<package>)"
     * (for example "App Report (com.a.b)") and an empty body. Any exception gives a toast instead.
     */
    private void sendSupportEmail () {
        try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{
                    supportEmail
            });
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "App Report (" + context.getPackageName() + ")");

            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

            context.startActivity(Intent.createChooser(emailIntent,
                    context.getResources().getString(StringRes.tEnviarCorreo)));
        } catch (Exception e) {
            Crashlytics.logException(e);
            Toast.makeText(context,
                    context.getResources().getString(StringRes.eErrorCorreo),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the first dialog was shown and false when prompts are disabled. Each call
     * builds a fresh dialog.
     */
    public boolean showIfDue() {
        boolean result = false;
        if (!preferences.getBoolean("disabled", false)) {
            buildFirstDialog();
            firstDialog.show();
            result = true;
        }
        return result;
    }

    /**
     * result is the button code (positive -1, negative -2, neutral -3). The first dialog is hidden
     * after the next one is shown, and neither listener is told about first-dialog presses.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        if (dialogInterface.equals(firstDialog)) {
            if (result == DialogInterface.BUTTON_POSITIVE) {
                buildYesDialog();
                yesDialog.show();
            } else if (result == DialogInterface.BUTTON_NEGATIVE) {
                buildNoDialog();
                noDialog.show();
            }
            firstDialog.hide();
        } else if (dialogInterface.equals(yesDialog)) {
            if (result == DialogInterface.BUTTON_POSITIVE) {
                // The store is opened before the flag is written, so prompts are disabled even if
                // no store or browser could open.
                openStore();
                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Good review")
                );
            } else if (result == DialogInterface.BUTTON_NEGATIVE) {
                // Postpones: the prompt stays enabled and numOfAccess restarts at 0.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("numOfAccess", 0);
                editor.apply();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Later")
                );
            } else if (result == DialogInterface.BUTTON_NEUTRAL) {
                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Never")
                );
            }
            yesDialog.hide();
            // choiceListener gets the raw button code for every yes-dialog press.
            if (choiceListener != null) {
                choiceListener.onChoice(result);
            }
        } else if (dialogInterface.equals(noDialog)) {
            // Positive on this dialog sends feedback by mail, counts as a bad review and also
            // disables prompts.
            if (result == DialogInterface.BUTTON_POSITIVE) {
                sendSupportEmail();
                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Bad review")
                );
            } else if (result == DialogInterface.BUTTON_NEGATIVE) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("numOfAccess", 0);
                editor.apply();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Later")
                );

            } else if (result == DialogInterface.BUTTON_NEUTRAL) {
                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Never")
                );

            }
            noDialog.hide();
            // Only no-dialog presses reach resultListener.
            if (resultListener != null) {
                resultListener.onResult(result);
            }
        }
    }

    /**
     * Returns this, so the setters can be chained after the constructor.
     */
    public ReviewDialog setResultListener(ReviewResultListener listener) {
        resultListener = listener;
        return this;
    }

    public ReviewDialog setChoiceListener(ReviewChoiceListener listener) {
        choiceListener = listener;
        return this;
    }

}
