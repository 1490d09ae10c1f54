/*
 * Base activity that screens extend to get crash logging, an analytics tracker, an options menu
 * helper and, when switched on, ads, a first-run cookie notice and a review or promoted-app flow
 * on exit. onCreate sets up the crash reporter and the shared tracker, so it has to run before
 * anything else here. A subclass calls enableAds or enableInterstitial, then start(), which reads
 * those flags to set up the toolbar, the cookie notice and the ad loading. Back presses run
 * through a review dialog, then exitOrPromote, whose dialogs call back here to finish. The fields
 * tracker, interstitialAd and interstitialLoaded are package-private because the cookie and ad
 * listener classes read and write them.
 */
package com.ixranix.base;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.utils.BooleanIds;
import com.ixranix.utils.ClickHost;
import com.ixranix.utils.ExceptionReporter;
import com.ixranix.utils.FileUtils;
import com.ixranix.utils.IntegerIds;
import com.ixranix.utils.MemoryUtils;
import com.ixranix.utils.MenuOptions;
import com.ixranix.utils.PromotedAppDialog;
import com.ixranix.utils.PromotedAppDialogListener;
import com.ixranix.utils.StringRes;
import com.ixranix.utils.ViewIds;
import com.ixranix.utils.VotePreferences;
import com.ixranix.utils.review.ReviewChoiceListener;
import com.ixranix.utils.review.ReviewDialog;
import com.ixranix.utils.review.ReviewResultListener;
import com.ixranix.utils.review.SimpleReviewDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.fabric.sdk.android.Fabric;

/**
 * BaseActivity
 * Just enable/disable some common properties: ads, analytics,
 * cookies notice, review and promoted app dialogs
 */

public class BaseActivity
        extends AppCompatActivity
        implements ReviewResultListener, ReviewChoiceListener, ClickHost, PromotedAppDialogListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Shared analytics tracker taken from BaseApplication in onCreate; it is null before that.
     */
    Tracker tracker;
    /**
     * Handles options menu items; created in onCreate with the tracker.
     */
    private MenuOptions menuHelper;
    /**
     * Created in start, and only when ads are enabled.
     */
    private VotePreferences appHelper;

    /**
     * Interstitial currently in use; it is null until loadInterstitial runs and is replaced by a
     * fresh instance after each show.
     */
    InterstitialAd interstitialAd = null;
    /**
     * Written by InterstitialAdListener: true after a load completes, false once the ad opens or
     * closes; showInterstitialIfDue shows the ad only while this is true.
     */
    boolean interstitialLoaded = false;

    /**
     * Both flags start false and are read in start, so they must be set before start() is called.
     */
    private boolean adsEnabled = false;
    private boolean interstitialEnabled = false;

    /**
     * Besides loading ads in start, this flag turns on the review dialog and the promoted-app
     * dialog on back press, and hides the toolbar up button.
     */
    @SuppressWarnings({"SameParameterValue", "WeakerAccess", "unused"})
    protected void enableAds(){
        adsEnabled = true;
    }

    /**
     * loadAds requests an interstitial only when this flag is set and the interstitial unit id
     * string is not empty.
     */
    @SuppressWarnings({"SameParameterValue", "WeakerAccess", "unused"})
    protected void enableInterstitial(){
        interstitialEnabled = true;
    }

    /**
     * Each call builds a new InterstitialAd, registers the emulator as a test device, and leaves
     * the listener to set interstitialLoaded when the load finishes.
     */
    private void loadInterstitial(){
        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobInterstitial");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(StringRes.adMobInterstitial));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // The listener is attached before loadAd so that the load callbacks reach it.
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Needs the layout to contain the adView; loadAds checks that before calling.
     */
    private void loadBanner(){
        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobBanner");

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        ((AdView) findViewById(ViewIds.adView)).loadAd(adRequest);
    }

    /**
     * Each ad type loads only when its unit id string resource is non-empty; the banner also needs
     * an adView in the layout, and the interstitial also needs enableInterstitial.
     */
    private void loadAds(){
        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMob");
        if ((getString(StringRes.adMobBanner).length() > 0) && findViewById(ViewIds.adView) != null)
            loadBanner();
        if ((getString(StringRes.adMobInterstitial).length() > 0) && interstitialEnabled)
            loadInterstitial();

    }

    /**
     * Counts calls under "numOfAccess" in the default preferences, and shows the ad once the count
     * reaches numOfAccessToShow while an ad is loaded. With 3: stored 0 becomes 1, then 2, then 3,
     * and 3 >= 3 shows the ad and resets the count to 0. If no ad is loaded, the count keeps
     * growing, so the first call after a load succeeds shows it.
     */
    @SuppressWarnings("WeakerAccess")
    protected void showInterstitialIfDue(int numOfAccessToShow){
        Crashlytics.log(Log.DEBUG, "BaseActivity", "showAdMobInterstitial");

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        // The count lives in preferences, so it carries across activities and app launches.
        int numOfAccess = settings.getInt("numOfAccess", 0);
        editor.putInt("numOfAccess", numOfAccess + 1);
        editor.apply();

        if ( ((numOfAccess + 1) >= numOfAccessToShow) && interstitialLoaded) {
            interstitialAd.show();
            // The count is reset and a fresh interstitial is requested, so the next show needs
            // another full round of calls.
            editor.putInt("numOfAccess", 0);
            editor.apply();
            loadInterstitial();
            Crashlytics.log(Log.DEBUG, "BaseActivity", "showAdMobInterstitial: muestra Interstitial");
        }
    }

    // Obtain the default tracker for an Activity.
    @SuppressWarnings({"WeakerAccess", "unused"})
    protected Tracker getTracker() {
        // Returns null if called before onCreate has run.
        return tracker;
    }

    @Override
    protected void onStart() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onStart");

        // Analytics start is reported after the framework's onStart; onStop reports the stop
        // before calling the framework's onStop.
        super.onStart();

        // Enable Google Analytics.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onStop");

        // Stop Google Analytics.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onDestroy");

        super.onDestroy();
    }

    /**
     * The country comes from the network ISO code, or from the device locale when that is missing
     * or empty. It is then matched case-insensitively against the string array resource; for
     * example, a network code "es" matches an entry "ES". Each call logs a Yes/No event.
     */
    private boolean isEUCountry(){

        Crashlytics.log(Log.DEBUG, "BaseActivity", "isEUCountry");

        boolean result;

        String[] countries = getResources().getStringArray(IntegerIds.EuropeanCountryCodes);
        String countryCode = null;

        // Any exception here is logged and leaves countryCode null, so the locale fallback below
        // runs.
        try {
            countryCode = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkCountryIso();
        } catch (Exception e){ // Probably there is no TelephonyManager
            Crashlytics.log(Log.DEBUG, "BaseActivity", "isEUCountry: no Telephony Service: " + e.getMessage());
            Crashlytics.logException(e);
        }

        // The network code can be an empty string, for instance with no mobile network, which also
        // falls back to the locale.
        if (countryCode == null || countryCode.length() == 0)
            countryCode = getResources().getConfiguration().locale.getCountry(); // From device locale

        result = false;

        for (String s : countries)
            if (s.equalsIgnoreCase(countryCode)) {
                result = true;
                break;
            }

        Answers.getInstance().logCustom(
                new CustomEvent("Cookies Advice")
                .putCustomAttribute("Advice", (result) ? "Yes" : "No")
                );

        return result;
    }

    /**
     * Reads the layout through findViewById, so the subclass must set its content view and ad
     * flags before calling this.
     */
    @SuppressWarnings("deprecation")
    protected void start() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "start");

        // Set up the toolbar
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);

        // With ads enabled, the up arrow is hidden; without ads, it is shown.
        try {
            if (getSupportActionBar() != null)
                if (adsEnabled)
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                else
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) { // Probably there is no SupportActionBar Toolbar
            Crashlytics.log(Log.DEBUG, "BaseActivity", "start: problem with SupportActionBar: " + e.getMessage());

            Crashlytics.logException(e);
        }

        // Ads & Advised

        if (adsEnabled){

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            // isFirstRun defaults to true, so on a fresh install the notice appears when the
            // country check matches.
            if (settings.getBoolean("isFirstRun", true)) {

                if (isEUCountry()) {  // Show the EU cookie law notice

                    Crashlytics.log(Log.DEBUG, "BaseActivity", "start: cookiesAlert");

                    // Uses the tracker from onCreate, so start must run after onCreate.
                    tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("ui_action")
                        .setAction("button_press")
                        .setLabel("cookieAlert")
                        .build());

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    // The positive button only records the close, while the neutral button also
                    // opens the cookie link; both listeners store isFirstRun as false.
                    builder
                        .setTitle("Cookies")
                        .setMessage(getString(StringRes.tTextCookies))
                        .setPositiveButton(getString(StringRes.tCloseCookies),
                                new CookiesCloseListener(this, settings))
                        .setNeutralButton(getString(StringRes.tSeeMoreCookies),
                                new CookiesSeeMoreListener(this, settings));

                    builder.show();
                }
            }

            // builder.show does not block, so the flag is cleared right away, whether or not the
            // notice was shown or answered; the notice therefore appears at most once while these
            // preferences last.
            settings.edit().putBoolean("isFirstRun", false).apply();

            // VotePreference
            appHelper = new VotePreferences(this);
        }

        // Enable AdMob Ads.
        loadAds();
    }

    /**
     * The crash reporter is started before anything logs to it. The tracker lookup casts
     * getApplication to BaseApplication, so any other Application class throws ClassCastException
     * here. Each creation sends a screen view that starts a new session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Crashlytics
        Fabric.with(this, new Crashlytics());
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onCreate");

        MemoryUtils.printAvailableMemory(this);

        // A failure reading the installation id is only reported and does not stop the activity
        // being created.
        try {
            String appID = FileUtils.getInstallationId(this);
            Crashlytics.setUserIdentifier(appID);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        BaseApplication application = (BaseApplication) getApplication();
        // BaseApplication caches trackers by name, so every activity gets the same APP_TRACKER
        // instance.
        tracker = application.getTracker(BaseApplication.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setNewSession()
                .build());

        menuHelper = new MenuOptions(this, tracker);
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onOptionsItemSelected");

        // The share text is rebuilt from two string resources on every selection before the helper
        // handles the item.
        menuHelper.setShareText(getResources().getString(StringRes.tRecomendarD1) + " " + getResources().getString(StringRes.app_name));

        return menuHelper.processOption(item);

    }

    /**
     * Without ads, this goes straight to exitOrPromote. With ads, a boolean resource picks the
     * advanced or simple review dialog. When the dialog is not due, the activity exits or promotes
     * right away; otherwise onChoice or onResult decides once the user answers.
     */
    @Override
    public void onBackPressed() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onBackPressed");

        if (! adsEnabled) {
            // exitOrPromote also needs adsEnabled, so this path always ends in finish().
            exitOrPromote();
            return;
        }

        if (getResources().getBoolean(BooleanIds.advancedReviewDialog)) {
            ReviewDialog dialog = new ReviewDialog(this, "feedback@developer.example");
            dialog.setChoiceListener(this);
            dialog.setResultListener(this);
            if (! dialog.showIfDue())
                exitOrPromote();
        } else {
            SimpleReviewDialog dialog = new SimpleReviewDialog(this);
            dialog.setChoiceListener(this);
            if (! dialog.showIfDue())
                exitOrPromote();
        }
    }

    /**
     * Shows the promoted-app dialog only when the resource flag is set and ads are enabled; that
     * dialog's callbacks finish the activity. Otherwise the activity finishes at once.
     */
    private void exitOrPromote(){

        if (getResources().getBoolean(BooleanIds.promotedapp) && adsEnabled) {

            PromotedAppDialog promotedAppDialog = new PromotedAppDialog();
            promotedAppDialog.setup(this, tracker);
            promotedAppDialog.show(getSupportFragmentManager(), "PromotedApp");
        }
        else {
            finish();
        }
    }

    /**
     * Confirming and dismissing the promoted-app dialog both log which choice was made and then
     * finish.
     */
    @Override
    public void onPromotedAppConfirmed(android.support.v4.app.DialogFragment dialog) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onDialogPositiveClick");
        Answers.getInstance().logCustom(
                new CustomEvent("PromotedApp")
                        .putCustomAttribute("App", "Store")
        );

        finish();
    }

    @Override
    public void onPromotedAppDismissed(android.support.v4.app.DialogFragment dialog) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onDialogNegativeClick");
        Answers.getInstance().logCustom(
                new CustomEvent("PromotedApp")
                .putCustomAttribute("App", "No")
        );

        finish();
    }

    /**
     * The clicked view's id maps to an app number from 1 to 8, and 0 for any other id. The number
     * selects the string resource "promotedapppackageN", so iPromotedApp3 reads
     * "promotedapppackage3". That value is appended to the tApp string, followed by a referrer
     * query that names this package as the source.
     */
    @SuppressWarnings("UnusedParameters")
    public void promotedapp (View v){
        Crashlytics.log(Log.DEBUG, "BaseActivity", "promotedapp");

        int numApp = 0;
        if (v.getId() == ViewIds.iPromotedApp1)
            numApp = 1;
        else if (v.getId() == ViewIds.iPromotedApp2)
            numApp = 2;
        else if (v.getId() == ViewIds.iPromotedApp3)
            numApp = 3;
        else if (v.getId() == ViewIds.iPromotedApp4)
            numApp = 4;
        else if (v.getId() == ViewIds.iPromotedApp5)
            numApp = 5;
        else if (v.getId() == ViewIds.iPromotedApp6)
            numApp = 6;
        else if (v.getId() == ViewIds.iPromotedApp7)
            numApp = 7;
        else if (v.getId() == ViewIds.iPromotedApp8)
            numApp = 8;

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui_action")
                .setAction("button_press")
                .setLabel("promotedapp" + String.valueOf(numApp))
                .build());

        Answers.getInstance().logCustom(
                new CustomEvent("PromotedApp")
                        .putCustomAttribute("App", "App " + numApp)
        );

        Intent intent = new Intent("android.intent.action.VIEW");

        try {
            intent.setData(Uri.parse(getResources().getString(StringRes.tApp) + getResources().getString(
                        getResources().getIdentifier("promotedapppackage" + String.valueOf(numApp), "string", getPackageName()))
                    + "&referrer=utm_source%3D" + getPackageName() + "%26utm_medium%3DinternalAd%26utm_content%3DpromotedDialog")
                );
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
                    ExceptionReporter.reportException(this, e);
                    Crashlytics.log(Log.DEBUG, "BaseActivity", "Can't access Google Play: " + e.getMessage());

                    Crashlytics.logException(e);

                    Toast.makeText(this, getResources().getString(StringRes.eErrorMarket), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A positive choice finishes straight away and skips the promoted-app dialog.
     */
    @Override
    public void onChoice(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE)
            finish();
        else
            exitOrPromote();
    }

    @Override
    public void onResult(int result) {
        // The positive button finishes at once; any other result goes on to exitOrPromote.
        if (result == DialogInterface.BUTTON_POSITIVE)
            finish();
        else
            exitOrPromote();
    }

    /**
     * Only request code 0 is handled. On RESULT_OK the number of sent invitation ids is logged;
     * any other result is logged as canceled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onActivityResult");

        // Get Google Play or Gmail Invites selected result
        if (requestCode == 0){
            if (resultCode == RESULT_OK) {
                String[] invitationIds = AppInviteInvitation.getInvitationIds(resultCode, data);
                Crashlytics.log(Log.DEBUG, "BaseActivity", "onActivityResult: Invitations sent: " + invitationIds.length);
                Answers.getInstance().logCustom(
                        new CustomEvent("Recommend")
                                .putCustomAttribute("Result", "OK")
                                .putCustomAttribute("Invitations", invitationIds.length)
                );
            }
            else {
                Crashlytics.log(Log.DEBUG, "BaseActivity", "onActivityResult: Invitations sent failed");
                Answers.getInstance().logCustom(
                        new CustomEvent("Recommend")
                                .putCustomAttribute("Result", "Canceled")
                );
            }
        }
    }

    /**
     * A failed connection is only logged; nothing retries it.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onConnectionFailed: " + connectionResult);
    }
}
