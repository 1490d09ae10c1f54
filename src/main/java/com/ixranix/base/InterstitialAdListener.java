/*
 * Ad callbacks that keep the activity's interstitialLoaded flag in line with whether a ready ad
 * exists. Opening or closing an ad clears the flag and requests the next ad into the same
 * InterstitialAd object, which keeps showInterstitialIfDue from showing an ad that has already
 * been used.
 */
package com.ixranix.base;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class InterstitialAdListener extends AdListener {

    final BaseActivity activity;

    InterstitialAdListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onAdLoaded() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onAdLoaded");
        // This is the only place the flag becomes true, which makes the ad eligible in
        // showInterstitialIfDue.
        activity.interstitialLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onAdFailedToLoad");
    }

    @Override
    public void onAdOpened() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onAdOpened");
        // The flag is cleared before the reload, so a new show waits for onAdLoaded.
        activity.interstitialLoaded = false;

        AdRequest aRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        activity.interstitialAd.loadAd(aRequest);
    }

    @Override
    public void onAdClosed() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onAdClosed");
        // Closing repeats the same clear-and-reload as opening, so the flag stays false until the
        // next load completes.
        activity.interstitialLoaded = false;

        AdRequest aRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        activity.interstitialAd.loadAd(aRequest);
    }

    @Override
    public void onAdLeftApplication() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onAdLeftApplication");
    }

}
