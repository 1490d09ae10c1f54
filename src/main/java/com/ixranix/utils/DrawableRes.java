/*
 * Gives this package the app's drawable resource ids as int constants read from the generated R
 * class, so callers need not import R.
 */
package com.ixranix.utils;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * Drawable resource ids used in this package.
 */
public final class DrawableRes {
    public static final int hide_arrow_left = R.drawable.hide_arrow_left;
    public static final int hide_arrow_right = R.drawable.hide_arrow_right;
    public static final int vista_networking_emoticon_128 = R.drawable.vista_networking_emoticon_128;
}
