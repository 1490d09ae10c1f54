/*
 * Lists the filters the image effect screen offers and builds them. showFilterChooser fills a
 * FilterRegistry with display names paired with FilterType values, shows the names in an
 * AlertDialog list and hands a FilterTypeClickListener built from the same registry and the
 * caller's listener to receive the tapped item. createFilterForType maps a FilterType to a new
 * filter made with its no-argument constructor. The two methods share only FilterType, so a new
 * filter needs an enum constant, an addFilter entry and a switch case.
 */
package com.ixranix.utils.imageeffect;

import android.app.AlertDialog;
import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The filters the effects screen offers: a list dialog of their names, and a new filter for a type.
 */
public class GPUImageFilterTools {

    /**
     * Nine of these eleven constants have an adjuster in FilterProgressHelper; GRAYSCALE and
     * INVERT yield filters with no seek bar setting.
     */
    public enum FilterType {
        CONTRAST, SATURATION, SEPIA, MONOCHROME, HIGHLIGHT, BLUR, SHARPEN, SOBEL_EDGE_DETECTION, WHITE_BALANCE, GRAYSCALE, INVERT
    }

    public static void showFilterChooser(Context context, FilterSelectionListener listener) {
        // A new registry is built on every call and passed to the click listener, so the listener
        // sees exactly the names shown in this dialog.
        FilterRegistry filters = new FilterRegistry();
        filters.addFilter("Contrast", FilterType.CONTRAST);
        filters.addFilter("Saturation", FilterType.SATURATION);
        filters.addFilter("Sepia", FilterType.SEPIA);
        filters.addFilter("Monochrome", FilterType.MONOCHROME);
        filters.addFilter("Highlights", FilterType.HIGHLIGHT);
        filters.addFilter("Blur", FilterType.BLUR);
        filters.addFilter("Sharpness", FilterType.SHARPEN);
        filters.addFilter("Edges", FilterType.SOBEL_EDGE_DETECTION);
        filters.addFilter("White balance", FilterType.WHITE_BALANCE);
        filters.addFilter("Grayscale", FilterType.GRAYSCALE);
        filters.addFilter("Invert", FilterType.INVERT);

        // A plain item list with no title or buttons; the names appear as written in the addFilter
        // calls, not from string resources, so they are not translated.
        new AlertDialog.Builder(context)
                .setItems((String[]) filters.filterNames.toArray(new String[0]),
                        new FilterTypeClickListener(listener, context, filters))
                .show();
    }

    /**
     * Returns a new instance on every call, so callers never share filter state; e.g. BLUR gives a
     * GPUImageGaussianBlurFilter, which FilterProgressHelper pairs with BlurAdjuster.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case HIGHLIGHT:
                return new GPUImageHighlightShadowFilter();
            case BLUR:
                return new GPUImageGaussianBlurFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetection();
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            // INVERT reaches this branch, as would any constant that has no case of its own.
            default:
                return new GPUImageColorInvertFilter();
        }
    }
}
