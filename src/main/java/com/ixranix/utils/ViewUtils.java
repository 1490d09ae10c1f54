/*
 * Slide animations for button bars: hideButtonBar toggles one bar and swaps its arrow image, and
 * switchButtonBar hides one bar while it shows another. Each visibility change is made right after
 * startAnimation, not when the animation ends. Animation and image ids come from AnimRes and
 * DrawableRes, and arrows are drawn through ImageUtils.applySampledResourceToFit.
 */
package com.ixranix.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

	public enum HideDirection {
		Left, Right, Up, Down, LeftRight, RightLeft
	}

	/**
	 * Oculta o muestra la barra de botones con una animacion y cambia la flecha.
	 * 
	 * @param hideDirection
	 *            Si Left oculta o muestra hacia la izquierda. En otro caso oculta o
	 *            muestra hacia la derecha.
	 */
	public static void hideButtonBar(Context context, LinearLayout btnBar,
			ImageView showHide, HideDirection hideDirection) {

		Crashlytics.log(Log.DEBUG, "ViewUtils", "hideButtonBar");

		// The current visibility picks the action: a VISIBLE bar slides out and becomes INVISIBLE,
		// keeping its layout space, and any other state slides in and becomes VISIBLE.
		if (btnBar.getVisibility() == View.VISIBLE) {
			Animation anim;
			// Only Left slides leftward; Right, Up, Down, LeftRight and RightLeft all take the
			// right-hand animations.
			if(hideDirection == HideDirection.Left) {
				anim = AnimationUtils.loadAnimation(context,
						AnimRes.slide_out_left);
			} else {
				anim = AnimationUtils.loadAnimation(context,
						AnimRes.slide_out_right);
			}
			btnBar.startAnimation(anim);
			btnBar.setVisibility(View.INVISIBLE);
			// The arrow points the way the bar will come back: hiding leftward shows a right
			// arrow, and showing from the left shows a left arrow.
			if(hideDirection == HideDirection.Left) {
				ImageUtils.applySampledResourceToFit(context.getResources(), DrawableRes.hide_arrow_right, showHide, false);
			} else {
				ImageUtils.applySampledResourceToFit(context.getResources(), DrawableRes.hide_arrow_left, showHide, false);
			}
		} else {
			Animation anim;
			if(hideDirection == HideDirection.Left) {
				anim = AnimationUtils.loadAnimation(context,
						AnimRes.slide_in_left);
			} else {
				anim = AnimationUtils.loadAnimation(context,
						AnimRes.slide_in_right);
			}
			btnBar.startAnimation(anim);
			btnBar.setVisibility(View.VISIBLE);
			if(hideDirection == HideDirection.Left) {
				ImageUtils.applySampledResourceToFit(context.getResources(), DrawableRes.hide_arrow_left, showHide, false);
			} else {
				ImageUtils.applySampledResourceToFit(context.getResources(), DrawableRes.hide_arrow_right, showHide, false);
			}
		}

	}

	private final static AtomicInteger idCounter = new AtomicInteger(1);

	public static void switchButtonBar(Context context, LinearLayout btnBar1,
			LinearLayout btnBar2, HideDirection hideDirection) {

		Crashlytics.log(Log.DEBUG, "ViewUtils", "changeButtonBar");

		Animation anim1;
		Animation anim2;

		// Each direction pairs an out animation for btnBar1 with an in animation for btnBar2.
		// LeftRight and RightLeft mix sides, and Down, with no branch of its own, takes the down
		// pair.
		if (hideDirection == HideDirection.Left) {
			anim1 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_out_left);
			anim2 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_in_left);
		} else if (hideDirection == HideDirection.Right) {
			anim1 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_out_right);
			anim2 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_in_right);
		} else if (hideDirection == HideDirection.Up) {
			anim1 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_out_up);
			anim2 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_in_up);
		} else if (hideDirection == HideDirection.LeftRight) {
			anim1 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_out_left);
			anim2 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_in_right);
		} else if (hideDirection == HideDirection.RightLeft) {
			anim1 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_out_right);
			anim2 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_in_left);
		} else {
			anim1 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_out_down);
			anim2 = AnimationUtils.loadAnimation(context,
					AnimRes.slide_in_down);
		}

		btnBar1.startAnimation(anim1);
		// GONE frees btnBar1's layout space for btnBar2.
		btnBar1.setVisibility(View.GONE);
		btnBar2.startAnimation(anim2);
		btnBar2.setVisibility(View.VISIBLE);

	}
	
}
