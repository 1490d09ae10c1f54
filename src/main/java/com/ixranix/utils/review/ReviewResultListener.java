/*
 * Callback given a dialog button code, such as DialogInterface.BUTTON_POSITIVE.
 */
package com.ixranix.utils.review;

public interface ReviewResultListener {
    public void onResult (int result);
}
