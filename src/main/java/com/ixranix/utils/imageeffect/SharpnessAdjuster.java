/*
 * Sets the sharpness of a GPUImageSharpenFilter from the slider percentage, scaled between -4 and
 * 4, so the lower end is negative.
 */
package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

class SharpnessAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    SharpnessAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((GPUImageSharpenFilter) getFilter()).setSharpness(scale(percentage, -4.0f, 4.0f));
    }
}
