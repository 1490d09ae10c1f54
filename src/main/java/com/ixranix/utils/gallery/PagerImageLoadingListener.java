/*
 * Shows and hides one pager page's progress bar around an ImageLoader load, and on failure shows a
 * short toast chosen from the failure type.
 */
package com.ixranix.utils.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PagerImageLoadingListener extends SimpleImageLoadingListener {

    final ImagePagerAdapter adapter;
    final ProgressBar progressBar;

    PagerImageLoadingListener(ImagePagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        // Every branch, including default, assigns a message, so the toast never gets null text;
        // UNKNOWN and any unlisted type share the same message.
        switch (failReason.getType()) {
            case IO_ERROR:
                message = "Input/Output error";
                break;
            case DECODING_ERROR:
                message = "Image can't be decoded";
                break;
            case NETWORK_DENIED:
                message = "Downloads are denied";
                break;
            case OUT_OF_MEMORY:
                message = "Out Of Memory error";
                break;
            case UNKNOWN:
                message = "Unknown error";
                break;
            default:
                message = "Unknown error";
                break;
        }
        // getActivity returns null once the fragment is detached, and in that case the toast is
        // skipped but the progress bar is still hidden.
        if (adapter.fragment.getActivity() != null) {
            Toast.makeText(adapter.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

}
