package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Turns a seek bar percentage into the value of one setting of the helper's filter.
 */
abstract class FilterAdjuster {

    private final FilterProgressHelper helper;

    FilterAdjuster(FilterProgressHelper helper) {
        this.helper = helper;
    }

    GPUImageFilter getFilter() {
        return helper.filter;
    }

    // 0 gives start and 100 gives end, e.g. 25 on -4..4 gives -2.
    protected float scale(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    public abstract void adjust(int percentage);
}
