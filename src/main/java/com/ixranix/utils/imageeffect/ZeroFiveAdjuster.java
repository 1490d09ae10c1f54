package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.cd;

/**
 * Maps progress onto the range 0 to 5 for filter class cd.
 */
class ZeroFiveAdjuster extends FilterAdjuster {

    final FilterProgressHelper helper;

    ZeroFiveAdjuster(FilterProgressHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void adjust(int percentage) {
        ((cd) getFilter()).a(scale(percentage, 0.0f, 5.0f));
    }
}
