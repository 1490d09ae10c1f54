/*
 * Caches a grid cell's image and progress views, stored as the cell's view tag.
 */
package com.ixranix.utils.gallery;

import android.widget.ImageView;
import android.widget.ProgressBar;

class GridViewHolder {
    ImageView image;
    ProgressBar progressBar;
}
