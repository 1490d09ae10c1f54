package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.ag;

/** Receives the filter chosen by the user. */
public interface FilterSelectionListener {
    public void onFilterSelected(ag filter);
}
