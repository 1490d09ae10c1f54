/*
 * Passes a filter chosen by the user to the activity, then requests a render and marks the image
 * unsaved, even when applyFilter ignores the pick.
 */
package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

class FilterSelectionHandler implements FilterSelectionListener {

    final ImageEffectActivity activity;

    FilterSelectionHandler(ImageEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(GPUImageFilter filter) {
        activity.applyFilter(filter);
        activity.imageView.requestRender();
        activity.saved=false;
    }
}
