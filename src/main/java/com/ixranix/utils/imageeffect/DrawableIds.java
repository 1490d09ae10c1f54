package com.ixranix.utils.imageeffect;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * Drawable resource ids used in this package.
 */
public final class DrawableIds {
    public static final int help_background = R.drawable.help_background;
}
