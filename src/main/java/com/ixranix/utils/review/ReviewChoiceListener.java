/*
 * Callback receiving the pressed button's DialogInterface code from a review dialog.
 */
package com.ixranix.utils.review;

public interface ReviewChoiceListener {
    public void onChoice(int choice);
}
