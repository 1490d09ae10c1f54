/*
 * Sets the intensity of a sepia filter from the slider percentage; adjust casts getFilter's
 * result, so the helper must hold a GPUImageSepiaFilter.
 */
package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * Maps progress onto 0 to 2 for the intensity of GPUImageSepiaFilter.
 */
class SepiaAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    SepiaAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((GPUImageSepiaFilter) getFilter()).setIntensity(scale(percentage, 0.0f, 2.0f));
    }
}
