/*
 * Builds ViewPager pages from the ImageDetailFragment's imageUris, inflating one layout per page
 * and loading each image with the fragment's displayOptions and a listener tied to that page's
 * progress bar.
 */
package com.ixranix.utils.gallery;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

class ImagePagerAdapter extends PagerAdapter {

    final ImageDetailFragment fragment;
    private final LayoutInflater inflater;

    ImagePagerAdapter(ImageDetailFragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public int getCount() {
        return fragment.imageUris.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        final View imageLayout = inflater.inflate(LayoutRes.item_pager_image, view, false);
        assert imageLayout != null;
        ImageView imageView = (ImageView) imageLayout.findViewById(IdRes.image);
        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(IdRes.loading);
        ImageLoader.getInstance().displayImage((String) fragment.imageUris.get(position), imageView, fragment.displayOptions, new PagerImageLoadingListener(this, progressBar));

        // The returned layout doubles as the page key: isViewFromObject matches it by equals, and
        // destroyItem removes it from the container.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Not using this
    }

    /**
     * No state is saved, so restoreState has nothing to read.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so each notifyDataSetChanged destroys and reinstantiates
        // all pages. This keeps every page matched to the list after a deletion shifts the
        // indices.
        return POSITION_NONE;
    }
}
