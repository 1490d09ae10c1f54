/*
 * Turns ImageLoader byte progress for one grid cell into a 0 to 100 value on that cell's progress
 * bar.
 */
package com.ixranix.utils.gallery;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class GridImageProgressListener implements ImageLoadingProgressListener {

    final GridViewHolder holder;
    final GalleryGridAdapter gridAdapter;

    GridImageProgressListener(GalleryGridAdapter gridAdapter, GridViewHolder holder) {
        this.gridAdapter = gridAdapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Multiplying in float avoids the int overflow that 100 * current would hit past about 21
        // million bytes; for example, 512 of 2048 gives 25.0, which rounds to 25.
        holder.progressBar.setProgress(Math.round(100.0f * current / total));
    }

}
