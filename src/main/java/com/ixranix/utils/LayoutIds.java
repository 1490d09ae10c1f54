/*
 * Holds the layout resource ids that this package inflates as int constants taken from R.
 * dialog_promotedapp and dialog_promotedapp_h are two separate ids.
 */
package com.ixranix.utils;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * Layout resource ids used in this package.
 */
public final class LayoutIds {
    public static final int activity_help = R.layout.activity_help;
    public static final int dialog_promotedapp = R.layout.dialog_promotedapp;
    public static final int dialog_promotedapp_h = R.layout.dialog_promotedapp_h;
    public static final int review_dialog = R.layout.review_dialog;
}
