package com.ixranix.utils.imageeffect;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * Layout resource ids used in this package.
 */
public final class LayoutIds {
    public static final int activity_imageeffect = R.layout.activity_imageeffect;
}
