/*
 * Sets the intensity of a monochrome filter from the slider percentage; adjust casts getFilter's
 * result, so the helper must hold a GPUImageMonochromeFilter.
 */
package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * Maps progress onto 0 to 1 for GPUImageMonochromeFilter.
 */
class MonochromeAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    MonochromeAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((GPUImageMonochromeFilter) getFilter()).setIntensity(scale(percentage, 0.0f, 1.0f));
    }
}
