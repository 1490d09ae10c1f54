/*
 * Tracks one grid cell's image load on its cached progress bar, which is shown when loading starts
 * and hidden on both success and failure.
 */
package com.ixranix.utils.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GridImageLoadingListener extends SimpleImageLoadingListener {

    final GridViewHolder holder;
    final GalleryGridAdapter gridAdapter;

    GridImageLoadingListener(GalleryGridAdapter gridAdapter, GridViewHolder holder) {
        this.gridAdapter = gridAdapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The holder may belong to a recycled cell whose bar still shows an earlier load's value,
        // so the bar is reset to 0 before it is shown.
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.GONE);
    }

}
