/*
 * Handles the options menu of a FragmentActivity: each recognised item sends a Google Analytics
 * event, often an Answers event too, then opens settings, sends an app invitation, opens the store
 * listing or another link, shows the libraries screen, or starts the exit flow. Exit goes through
 * a review dialog chosen by a boolean resource; when that dialog is not due or the user answers,
 * this object, registered as its listener, finishes the activity or first shows PromotedAppDialog.
 * The hosting activity must implement PromotedAppDialogListener for that dialog to attach.
 */
package com.ixranix.utils;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.utils.review.ReviewChoiceListener;
import com.ixranix.utils.review.ReviewDialog;
import com.ixranix.utils.review.ReviewResultListener;
import com.ixranix.utils.review.SimpleReviewDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.mikepenz.aboutlibraries.LibsBuilder;

public class MenuOptions implements ReviewResultListener, ReviewChoiceListener {

    private final FragmentActivity activity;
    private final Tracker tracker;
    /**
     * Message for the invitation; stays null until setShareText is called.
     */
    private String shareText;

    /**
     * The tracker must not be null, since every handled branch sends an event to it.
     */
    public MenuOptions(FragmentActivity activity, Tracker tracker) {
        super();
        this.activity = activity;
        this.tracker = tracker;
    }


    public void setShareText(String text) {
        shareText = text;
    }

    /**
     * Returns true when the item id matched a handled option and false otherwise, so the caller
     * can pass unknown items on to default handling.
     */
    public boolean processOption(MenuItem item) {
        Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion");
        if (item.getItemId() == ViewIds.menu_config) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_config");
            tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("menu_press").setLabel("settings").build());
            Answers.getInstance().logCustom(new CustomEvent("Settings"));
            Intent intent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(intent);
        }
        else if (item.getItemId() == ViewIds.menu_recomendar) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_recomendar");
            tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("menu_press").setLabel("recommend").build());
            // Any exception while building or starting the invitation, not only a missing
            // activity, switches to the Facebook share; request code 0 is used for the result.
            try {
                Intent shareIntent = new AppInviteInvitation.IntentBuilder(activity
                        .getResources().getString(
                                StringRes.tRecomendarT))
                        .setMessage(shareText)
                        .setCustomImage(Uri.parse(activity.getResources().getString(StringRes.tRecomendarImage)))
                        .setCallToActionText(activity.getResources().getString(
                                android.R.string.ok)).build();
                activity.startActivityForResult(shareIntent, 0);
            } catch (Exception e) {
                // Fall back to sharing on Facebook
                Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_recomendar: exception" + e.getMessage());
                Crashlytics.logException(e);
                Answers.getInstance().logCustom(new CustomEvent("Recommend")
                        .putCustomAttribute("Result", "Failed"));
                ShareUtils.publishFacebook(activity, tracker);
            }
        }
        else if (item.getItemId() == ViewIds.menu_votar) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_votar");
            tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("menu_press").setLabel("vote").build());
            try {
                // The store link is the tApp string with this package name appended.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(activity
                        .getResources().getString(StringRes.tApp)
                        + activity.getPackageName()));
                activity.startActivity(i);
                // voteDone is stored only after startActivity returns, so a missing store app
                // leaves it unset.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("voteDone", true);
                editor.apply();
                Answers.getInstance().logCustom(new CustomEvent("Vote")
                        .putCustomAttribute("Result", "OK"));
            } catch (ActivityNotFoundException anfe) {
                Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_votar: exception" + anfe.getMessage());
                Crashlytics.logException(anfe);
                Toast.makeText(activity,
                        activity.getResources().getString(StringRes.eErrorMarket),
                        Toast.LENGTH_SHORT).show();
                Answers.getInstance().logCustom(new CustomEvent("Vote")
                        .putCustomAttribute("Result", "Failed"));
            }
        }
        else if (item.getItemId() == ViewIds.menu_masapp) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_masapp");
            tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("menu_press").setLabel("moreapp").build());
            // Only ActivityNotFoundException is caught here and in the vote branch; other failures
            // reach the caller.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(activity
                        .getResources().getString(StringRes.tLinks)));
                activity.startActivity(i);
                Answers.getInstance().logCustom(new CustomEvent("MoreApp")
                        .putCustomAttribute("Result", "OK"));
            } catch (ActivityNotFoundException anfe) {
                Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_masapp: exception: " + anfe.getMessage());
                Crashlytics.logException(anfe);
                Toast.makeText(activity,
                        activity.getResources().getString(StringRes.eErrorMarket),
                        Toast.LENGTH_SHORT).show();
                Answers.getInstance().logCustom(new CustomEvent("MoreApp")
                        .putCustomAttribute("Result", "Failed"));

            }
        }
        else if (item.getItemId() == ViewIds.menu_about) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_about");
            tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("menu_press").setLabel("About").build());

            // The libraries screen opens only from Ice Cream Sandwich on; older versions just show
            // a toast.
            if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                new LibsBuilder()
                        .start(activity);
            } else {
                Toast.makeText(activity,
                        activity.getResources().getString(StringRes.eAbout),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == ViewIds.menu_salir) {
            //salir
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_salir");
            tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("menu_press").setLabel("exit").build());
            Answers.getInstance().logCustom(new CustomEvent("Exit"));
            // The advanced ReviewDialog reports both a choice and a result to this object, the
            // simple one only a choice. showIfDue returning false means nothing was shown, so the
            // exit moves straight to the promoted app step.
            if (activity.getResources().getBoolean(BooleanIds.advancedReviewDialog)) {
                ReviewDialog d = new ReviewDialog(activity, "feedback@developer.example");
                d.setChoiceListener(this);
                d.setResultListener(this);
                if (!d.showIfDue()) {
                    showPromotedAppOrFinish();
                }
            } else {
                SimpleReviewDialog d = new SimpleReviewDialog(activity);
                d.setChoiceListener(this);
                if (!d.showIfDue()) {
                    showPromotedAppOrFinish();
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * When the promotedapp resource is true the activity stays open and its
     * PromotedAppDialogListener callbacks decide what follows; otherwise it finishes at once.
     */
    private void showPromotedAppOrFinish() {
        if (activity.getResources().getBoolean(BooleanIds.promotedapp)) {
            PromotedAppDialog d = new PromotedAppDialog();
            d.setup(activity, tracker);
            d.show(activity.getSupportFragmentManager(), "PromotedApp");
        } else {
            activity.finish();
        }
    }

    /**
     * A positive choice finishes the activity directly; negative, neutral or any other value goes
     * through the promoted app step, which may still finish it.
     */
    @Override
    public void onChoice(int choice) {
        if (choice == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        } else {
            showPromotedAppOrFinish();
        }
    }

    @Override
    public void onResult(int result) {
        // Positive result finishes at once; any other result goes through the promoted app step.
        if (result == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        } else {
            showPromotedAppOrFinish();
        }
    }

}
