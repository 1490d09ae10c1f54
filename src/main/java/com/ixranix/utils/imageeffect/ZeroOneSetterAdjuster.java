package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.cg;

/**
 * Maps progress onto 0 to 1 through setter b rather than a.
 */
class ZeroOneSetterAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    ZeroOneSetterAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((cg) getFilter()).b(scale(percentage, 0.0f, 1.0f));
    }
}
