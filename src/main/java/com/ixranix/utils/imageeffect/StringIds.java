/*
 * Re-exports the string resource ids the image effect screen reads as int constants taken from R,
 * so its code can use them without importing R.
 */
package com.ixranix.utils.imageeffect;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * String resource ids used in this package.
 */
public final class StringIds {
    public static final int bNext = R.string.bNext;
    public static final int eMemoria = R.string.eMemoria;
    /**
     * The frameContent ids come in Title and Detail pairs for five subjects: ImageEffect, Save,
     * SeekBar, Send and Wallpaper.
     */
    public static final int frameContentDetailImageEffect = R.string.frameContentDetailImageEffect;
    public static final int frameContentDetailSave = R.string.frameContentDetailSave;
    public static final int frameContentDetailSeekBar = R.string.frameContentDetailSeekBar;
    public static final int frameContentDetailSend = R.string.frameContentDetailSend;
    public static final int frameContentDetailWallpaper = R.string.frameContentDetailWallpaper;
    public static final int frameContentTitleImageEffect = R.string.frameContentTitleImageEffect;
    public static final int frameContentTitleSave = R.string.frameContentTitleSave;
    public static final int frameContentTitleSeekBar = R.string.frameContentTitleSeekBar;
    public static final int frameContentTitleSend = R.string.frameContentTitleSend;
    public static final int frameContentTitleWallpaper = R.string.frameContentTitleWallpaper;
    public static final int tGuardar = R.string.tGuardar;
    public static final int tRoute = R.string.tRoute;
}
