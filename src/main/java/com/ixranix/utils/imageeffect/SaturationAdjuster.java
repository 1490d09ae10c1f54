package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * A filter adjuster that is designed to adjust filters in the range [0-2]
 */
class SaturationAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    SaturationAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((GPUImageSaturationFilter) getFilter()).setSaturation(scale(percentage, 0.0f, 2.0f));
    }
}
