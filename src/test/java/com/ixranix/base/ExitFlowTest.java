/*
 * Robolectric tests that drive MainActivity through its options menu, back and exit flow, review
 * and promotion dialogs, cookie notice, ads and analytics. Each test checks the intent started,
 * the dialog shown, and the preferences or tracker hits left behind. Before every test the camera
 * permission is granted and one camera is registered, then setup() builds the activity through
 * create, start and resume. Helpers read the newest showing dialog after draining the main looper,
 * press its standard buttons and read the data of the next started activity. Tracker.send is
 * replaced by a shadow that records each hit in a static list.
 */
package com.ixranix.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.ixranix.frames.simple.MainActivity;
import com.ixranix.photoshoot.simple.funny.R;
import com.ixranix.utils.GeneralSettingsActivity;
import com.ixranix.utils.SettingsActivity;
import com.ixranix.utils.review.SimpleReviewDialog;
import com.mikepenz.aboutlibraries.ui.LibsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric applies shadows only to classes it instruments, so the analytics package is listed
 * here for the Tracker shadow to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExitFlowTest.Analytics.class, instrumentedPackages = "com.google.android.gms.analytics")
public class ExitFlowTest {

    /** The analytics service: it keeps the hits that the tracker sends. */
    @Implements(Tracker.class)
    public static class Analytics {
        /**
         * Static because Robolectric creates the shadow instances itself; camera() clears it so
         * hits never carry over from one test to the next.
         */
        static final List<Map<String, String>> hits = new ArrayList<>();

        /**
         * Replaces Tracker.send, so hits are kept in the list and nothing reaches the real
         * service. The tests read the keys &t for the hit type, &el for the event label and &exd
         * for the exception description.
         */
        @Implementation
        protected void send(Map<String, String> hit) {
            hits.add(hit);
        }
    }

    private MainActivity activity;

    /**
     * Runs before each test, so the permission and the camera are in place before any launch
     * builds the activity.
     */
    @Before
    public void camera() {
        Analytics.hits.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    /**
     * The network country is set before the activity is built. The tests show it decides the
     * cookie notice: de shows it, us does not, and an empty value leaves the choice to the locale.
     */
    private void launch(String networkCountry) {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(networkCountry);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void launchAfterFirstRun() {
        // commit() writes at once, so the flag is stored before setup() runs and the activity sees
        // a later run.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isFirstRun", false).commit();
        launch("us");
    }

    /**
     * Drains queued main-looper work first, since dialogs shown from posted callbacks appear only
     * then. It returns null when the latest dialog is missing or already dismissed, which lets
     * tests assert that no dialog is showing.
     */
    private static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String message() {
        TextView review = (TextView) dialog().findViewById(R.id.text_content);
        // Dialogs whose layout has text_content hold their text there; the others use the platform
        // message view.
        return ((TextView) (review != null ? review : dialog().findViewById(android.R.id.message))).getText().toString();
    }

    private static void press(int button) {
        // AlertDialog puts positive on button1, negative on button2 and neutral on button3.
        int id = button == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1
                : button == DialogInterface.BUTTON_NEGATIVE ? android.R.id.button2 : android.R.id.button3;
        dialog().findViewById(id).performClick();
        // Draining after the click lets the next dialog or started activity be inspected.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextPage() {
        // Each call removes the intent it returns, so a test reads started activities one by one
        // in order.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    private boolean sent(String label) {
        // True if any hit has this event label, whatever its order or hit type.
        for (Map<String, String> hit : Analytics.hits)
            if (label.equals(hit.get("&el"))) return true;
        return false;
    }

    @Test
    public void theOptionsMenuOpensEachScreenAndPage() {
        launchAfterFirstRun();
        shadowOf(activity).clickMenuItem(R.id.menu_config);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        PreferenceActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        assertEquals(1, screen.getPreferenceScreen().getPreferenceCount());
        assertEquals(1, Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get().getPreferenceScreen().getPreferenceCount());

        shadowOf(activity).clickMenuItem(R.id.menu_recomendar);
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(activity).clickMenuItem(R.id.menu_votar);
        assertEquals("market://details?id=" + activity.getPackageName(), nextPage());
        // The vote is also recorded in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("voteDone", false));

        shadowOf(activity).clickMenuItem(R.id.menu_masapp);
        assertEquals(activity.getString(R.string.tLinks), nextPage());

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        assertEquals(LibsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Every clicked item must have sent an event with its own label.
        assertTrue(sent("settings") && sent("recommend") && sent("vote") && sent("moreapp") && sent("About"));
    }

    @Test
    public void withNoAppForTheInvitationRecommendOpensTheFacebookPage() {
        launchAfterFirstRun();
        // checkActivities(true) makes startActivity fail for an intent nothing resolves. With no
        // handler for the invitation, recommend falls back to the tFacebook page, which the
        // browser entry registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.tFacebook)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, browser);
        shadowOf(activity).clickMenuItem(R.id.menu_recomendar);
        assertEquals(activity.getString(R.string.tFacebook), nextPage());
    }

    @Test
    public void exitAsksForAReviewThenPromotesTheOtherApps() {
        launchAfterFirstRun();
        shadowOf(activity).clickMenuItem(R.id.menu_salir);
        assertTrue(message().startsWith(activity.getString(R.string.tReviewT)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.tReviewYesT), message());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertNotNull(dialog().findViewById(R.id.iPromotedApp1));
        dialog().findViewById(R.id.iPromotedApp3).performClick();
        assertEquals("market://details?id=" + activity.getString(R.string.promotedapppackage3)
                + "&referrer=utm_source%3D" + activity.getPackageName() + "%26utm_medium%3DinternalAd%26utm_content%3DpromotedDialog", nextPage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.tLinks), nextPage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backRatesInTheStoreAndNeverAsksAgain() {
        launchAfterFirstRun();
        activity.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(), nextPage());
        assertTrue(activity.isFinishing());
        launch("us");
        ShadowDialog.reset();
        activity.onBackPressed();
        assertNotNull(dialog().findViewById(R.id.iPromotedApp1));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnhappyUserIsOfferedTheMailThenTheFlowGoesOn() {
        launchAfterFirstRun();
        activity.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.tReviewNoT), message());
        press(DialogInterface.BUTTON_POSITIVE);
        // The mail intent is wrapped in an outer intent, as with a chooser, so it is read from
        // EXTRA_INTENT; message/rfc822 is the MIME type for an email message.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void neverEndsTheReviewsAndLaterPromotes() {
        launchAfterFirstRun();
        activity.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertNotNull(dialog().findViewById(R.id.iPromotedApp1));
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("disabled", false));
    }

    @Test
    public void theSimpleReviewRatesOrPostpones() {
        launchAfterFirstRun();
        new SimpleReviewDialog(activity).setChoiceListener(activity).showIfDue();
        assertEquals(activity.getString(R.string.tVote2), message());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(dialog().findViewById(R.id.iPromotedApp1));
        assertEquals(0, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getInt("numOfAccess", -1));
        new SimpleReviewDialog(activity).setChoiceListener(activity).showIfDue();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(), nextPage());
        assertTrue(activity.isFinishing());
        assertFalse(new SimpleReviewDialog(activity).showIfDue());
    }

    @Test
    public void aFirstRunInTheEuShowsTheCookieNoticeOnce() {
        launch("de");
        assertEquals(activity.getString(R.string.tTextCookies), message());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.tLinkCookies), nextPage());
        assertTrue(sent("cookieAlert") && sent("cookieSeeMore"));
        ShadowDialog.reset();
        launch("de");
        assertNull(dialog());
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void withoutANetworkCountryTheLocaleDecides() {
        launch("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isFirstRun", true));
    }

    @Test
    public void outsideTheEuNoNoticeShows() {
        launch("us");
        assertNull(dialog());
    }

    @Test
    public void theBannerAndTheInterstitialLoadAndTheInterstitialReloads() {
        launchAfterFirstRun();
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
        BaseActivity activity = this.activity;
        assertTrue(activity.interstitialAd.isLoading());
        activity.interstitialAd.getAdListener().onAdLoaded();
        assertTrue(activity.interstitialLoaded);
        activity.interstitialAd.getAdListener().onAdOpened();
        assertFalse(activity.interstitialLoaded);
        activity.interstitialAd.getAdListener().onAdLoaded();
        activity.interstitialAd.getAdListener().onAdClosed();
        assertFalse(activity.interstitialLoaded);
        assertTrue(activity.interstitialAd.isLoading());
    }

    @Test
    public void screensButtonsAndExceptionsReachTheTrackerAndTheLog() {
        launchAfterFirstRun();
        assertEquals("screenview", Analytics.hits.get(0).get("&t"));
        activity.findViewById(R.id.bForward).performClick();
        assertTrue(sent("forward"));
        activity.start(null);
        Map<String, String> exception = Analytics.hits.get(Analytics.hits.size() - 1);
        assertEquals("exception", exception.get("&t"));
        assertTrue(exception.get("&exd").contains("IllegalStateException"));
        assertFalse(ShadowLog.getLogsForTag("FrameActivity").isEmpty());
        assertEquals("AppInit {State=Frame}", ShadowLog.getLogsForTag("Answers").get(0).msg);
    }
}
