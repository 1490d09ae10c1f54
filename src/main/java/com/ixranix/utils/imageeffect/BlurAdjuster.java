package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

/**
 * A filter adjuster that is designed to adjust filters in the range [0-1]
 */
class BlurAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    BlurAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((GPUImageGaussianBlurFilter) getFilter()).setBlurSize(scale(percentage, 0.0f, 1.0f));
    }
}
