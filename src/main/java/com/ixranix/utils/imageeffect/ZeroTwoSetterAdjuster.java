package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.ci;

/**
 * Maps progress onto 0 to 2 through setter b of filter ci.
 */
class ZeroTwoSetterAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    ZeroTwoSetterAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((ci) getFilter()).b(scale(percentage, 0.0f, 2.0f));
    }
}
