package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Receives the filter chosen by the user. */
public interface FilterSelectionListener {
    public void onFilterSelected(GPUImageFilter filter);
}
