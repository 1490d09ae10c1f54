/*
 * Exposes the four bookmark drawable ids to this package as int constants read from R, each name
 * paired with a bw variant.
 */
package com.ixranix.utils.foto;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * Drawable resource ids used in this package.
 */
public final class DrawableIds {
    public static final int bookmark = R.drawable.bookmark;
    public static final int bookmarkbw = R.drawable.bookmarkbw;
    public static final int folderbookmark = R.drawable.folderbookmark;
    public static final int folderbookmarkbw = R.drawable.folderbookmarkbw;
}
