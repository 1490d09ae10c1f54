/*
 * Sets the highlights value of a highlight/shadow filter from the slider percentage; adjust casts
 * getFilter's result, so any other filter type throws ClassCastException.
 */
package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;

/**
 * Maps progress onto 0 to 1 for the highlights of GPUImageHighlightShadowFilter.
 */
class HighlightAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    HighlightAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((GPUImageHighlightShadowFilter) getFilter()).setHighlights(scale(percentage, 0.0f, 1.0f));
    }
}
