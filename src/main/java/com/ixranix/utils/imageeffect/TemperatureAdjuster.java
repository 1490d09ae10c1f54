/*
 * Sets the temperature of a white-balance filter from the slider percentage; adjust casts
 * getFilter's result, so the helper must hold a GPUImageWhiteBalanceFilter.
 */
package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Maps progress onto 2000 to 8000 for GPUImageWhiteBalanceFilter.
 */
class TemperatureAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    TemperatureAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((GPUImageWhiteBalanceFilter) getFilter()).setTemperature(scale(percentage, 2000.0f, 8000.0f));
    }
}
