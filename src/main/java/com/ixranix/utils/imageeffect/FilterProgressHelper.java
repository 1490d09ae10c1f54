/*
 * Binds one GPUImage filter to the adjuster that changes its main setting, so a caller holding
 * only a GPUImageFilter can feed it seek bar percentages. The constructor tests the filter's
 * runtime class against nine types and creates the matching adjuster, passing itself in; each
 * adjuster then reads the filter back through this helper's field and casts it. isAdjustable
 * reports whether any type matched, and setProgress forwards a percentage to the adjuster.
 */
package com.ixranix.utils.imageeffect;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Picks the adjuster for the filter's class; a filter without one takes no seek bar value.
 */
class FilterProgressHelper {

    /**
     * Shared with the adjusters: FilterAdjuster.getFilter returns this field, and each adjuster
     * casts it to the type it was chosen for.
     */
    final GPUImageFilter filter;
    private final FilterAdjuster adjuster;

    FilterProgressHelper(GPUImageFilter filter) {
        this.filter = filter;
        // instanceof also matches subclasses, and the first branch that matches wins.
        if (filter instanceof GPUImageSharpenFilter) {
            adjuster = new SharpnessAdjuster(this);
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            adjuster = new TemperatureAdjuster(this);
        } else if (filter instanceof GPUImageSobelEdgeDetection) {
            adjuster = new SobelEdgeAdjuster(this);
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            adjuster = new BlurAdjuster(this);
        } else if (filter instanceof GPUImageMonochromeFilter) {
            adjuster = new MonochromeAdjuster(this);
        } else if (filter instanceof GPUImageHighlightShadowFilter) {
            adjuster = new HighlightAdjuster(this);
        } else if (filter instanceof GPUImageContrastFilter) {
            adjuster = new ContrastAdjuster(this);
        } else if (filter instanceof GPUImageSaturationFilter) {
            adjuster = new SaturationAdjuster(this);
        } else if (filter instanceof GPUImageSepiaFilter) {
            adjuster = new SepiaAdjuster(this);
        } else {
            // The grayscale and invert filters that GPUImageFilterTools creates have no branch of
            // their own and land here.
            adjuster = null;
        }
    }

    /**
     * False when no adjuster matched, e.g. for the grayscale or invert filter.
     */
    boolean isAdjustable() {
        return adjuster != null;
    }

    /**
     * With a null adjuster this is a no-op. The percentage is not clamped here: 150 on the
     * sharpness range gives 8 * 150 / 100 - 4 = 8.
     */
    void setProgress(int progress) {
        if (adjuster != null) {
            adjuster.adjust(progress);
        }
    }
}
