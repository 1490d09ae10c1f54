package com.ixranix.utils.imageeffect;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * Style resource ids used in this package.
 */
public final class StyleIds {
    public static final int CustomShowcaseTheme2 = R.style.CustomShowcaseTheme2;
}
