package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

/**
 * A filter adjuster that is designed to adjust filters in the range [0-2]
 */
class ContrastAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    ContrastAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((GPUImageContrastFilter) getFilter()).setContrast(scale(percentage, 0.0f, 2.0f));
    }
}
