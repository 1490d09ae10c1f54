package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.ag;

class FilterSelectionHandler implements FilterSelectionListener {

    final ImageEffectActivity activity;

    FilterSelectionHandler(ImageEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(ag filter) {
        activity.applyFilter(filter);
        activity.imageView.a();
        activity.saved=false;
    }
}
