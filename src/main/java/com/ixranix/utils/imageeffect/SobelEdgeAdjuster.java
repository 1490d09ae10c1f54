/*
 * Sets the line size of a Sobel edge filter from the slider percentage; adjust casts getFilter's
 * result, so the helper must hold a GPUImageSobelEdgeDetection.
 */
package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;

/**
 * Maps progress onto the range 0 to 5 for GPUImageSobelEdgeDetection.
 */
class SobelEdgeAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    SobelEdgeAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((GPUImageSobelEdgeDetection) getFilter()).setLineSize(scale(percentage, 0.0f, 5.0f));
    }
}
