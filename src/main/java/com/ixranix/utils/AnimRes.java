/*
 * Re-exports the app's generated animation resource ids as int constants, so code in this package
 * can name the slide animations without importing R.
 */
package com.ixranix.utils;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * Animation resource ids used in this package.
 */
public final class AnimRes {
    /**
     * Four slide-in ids and four slide-out ids, one of each for down, left, right and up.
     */
    public static final int slide_in_down = R.anim.slide_in_down;
    public static final int slide_in_left = R.anim.slide_in_left;
    public static final int slide_in_right = R.anim.slide_in_right;
    public static final int slide_in_up = R.anim.slide_in_up;
    public static final int slide_out_down = R.anim.slide_out_down;
    public static final int slide_out_left = R.anim.slide_out_left;
    public static final int slide_out_right = R.anim.slide_out_right;
    public static final int slide_out_up = R.anim.slide_out_up;
}
