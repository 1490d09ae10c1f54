/*
 * Feeds a GridView with one cell per entry in the owning ImageGridFragment's imagePaths list. Each
 * cell is inflated once and its views are cached in a GridViewHolder stored as the view tag. On
 * every bind, ImageLoader loads the path into the cell image, and per-call listeners drive that
 * cell's progress bar.
 */
package com.ixranix.utils.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    final ImageGridFragment gallery;

    GalleryGridAdapter(ImageGridFragment gallery) {
        this.gallery = gallery;
        // The inflater comes from the fragment's activity, so the fragment must already be
        // attached when this adapter is built.
        this.inflater = LayoutInflater.from(gallery.getActivity());
    }

    @Override
    public int getCount() {
        return gallery.imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridViewHolder holder;
        // A non-null convertView is a recycled cell from this adapter, so its tag already holds
        // the holder built in this branch.
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutRes.item_grid_image, parent, false);
            holder = new GridViewHolder();
            assert convertView != null;
            holder.image = (ImageView) convertView.findViewById(IdRes.image);
            holder.progressBar = (ProgressBar) convertView.findViewById(IdRes.progress);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Fresh listeners are made on each bind, so their callbacks touch only this cell's holder.
        ImageLoader.getInstance().displayImage((String) gallery.imagePaths.get(position), holder.image, gallery.imageLoaderOptions, new GridImageLoadingListener(this, holder), new GridImageProgressListener(this, holder));

        return convertView;
    }
}
