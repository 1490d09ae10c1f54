/*
 * Holds the layout ids this package inflates as int constants from R: one activity layout, two
 * fragment layouts and two item layouts.
 */
package com.ixranix.utils.gallery;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * Layout resource ids used in this package.
 */
public final class LayoutRes {
    public static final int activity_gallery = R.layout.activity_gallery;
    public static final int fr_image_grid = R.layout.fr_image_grid;
    public static final int fr_image_pager = R.layout.fr_image_pager;
    public static final int item_grid_image = R.layout.item_grid_image;
    public static final int item_pager_image = R.layout.item_pager_image;
}
