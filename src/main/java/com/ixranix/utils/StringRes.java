/*
 * Re-exports the string resource ids this package reads as int constants copied from R. They are
 * ids, not text: the strings are looked up at run time through a Context, so the same id yields
 * the text for the current locale.
 */
package com.ixranix.utils;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * String resource ids used in this package.
 */
public final class StringRes {
    /**
     * The ad unit ids also come from string resources rather than literals in code.
     */
    public static final int adMobBanner = R.string.adMobBanner;
    public static final int adMobInterstitial = R.string.adMobInterstitial;
    public static final int app_name = R.string.app_name;
    public static final int eAbout = R.string.eAbout;
    public static final int eErrorCorreo = R.string.eErrorCorreo;
    public static final int eErrorMarket = R.string.eErrorMarket;
    public static final int eMemoria = R.string.eMemoria;
    public static final int eWallpaper = R.string.eWallpaper;
    public static final int promotedappcancel = R.string.promotedappcancel;
    public static final int tApp = R.string.tApp;
    public static final int tAppWeb = R.string.tAppWeb;
    /**
     * tTextCookies is the message of the notice a first run in the EU shows, and tLinkCookies is
     * the page its neutral button opens, as the exit flow tests check.
     */
    public static final int tCloseCookies = R.string.tCloseCookies;
    public static final int tEnviarCorreo = R.string.tEnviarCorreo;
    public static final int tLinkCookies = R.string.tLinkCookies;
    public static final int tLinks = R.string.tLinks;
    public static final int tRecomendarD1 = R.string.tRecomendarD1;
    public static final int tRecomendarImage = R.string.tRecomendarImage;
    public static final int tRecomendarT = R.string.tRecomendarT;
    /**
     * The exit flow tests show the review message starts with tReviewT, becomes tReviewYesT after
     * a positive answer and tReviewNoT after a negative one; tVote2 is the simple review's
     * message.
     */
    public static final int tReviewBNo = R.string.tReviewBNo;
    public static final int tReviewBYes = R.string.tReviewBYes;
    public static final int tReviewNoT = R.string.tReviewNoT;
    public static final int tReviewT = R.string.tReviewT;
    public static final int tReviewYesBNeg = R.string.tReviewYesBNeg;
    public static final int tReviewYesBNeu = R.string.tReviewYesBNeu;
    public static final int tReviewYesBPos = R.string.tReviewYesBPos;
    public static final int tReviewYesT = R.string.tReviewYesT;
    public static final int tSeeMoreCookies = R.string.tSeeMoreCookies;
    public static final int tTextCookies = R.string.tTextCookies;
    public static final int tVote1 = R.string.tVote1;
    public static final int tVote2 = R.string.tVote2;
    public static final int tWallpaperD = R.string.tWallpaperD;
    public static final int tWallpaperT = R.string.tWallpaperT;
}
