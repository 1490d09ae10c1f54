package com.ixranix.utils.gallery;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * Drawable resource ids used in this package.
 */
public final class DrawableRes {
    public static final int ic_empty = R.drawable.ic_empty;
    public static final int ic_error = R.drawable.ic_error;
    public static final int ic_stub = R.drawable.ic_stub;
}
