package com.ixranix.utils.imageeffect;

import android.app.Activity;

/** Holds no state; constructed once by ImageEffectActivity. */
class ActivityHolder {
	public ActivityHolder(Activity activity) {}
}
