/*
 * Build.VERSION.SDK_INT checks. Showcase support is the same Honeycomb-or-later test.
 */
package com.ixranix.utils;

import android.os.Build;

public class VersionUtils {

	public static boolean isSdkAtLeast(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}
	
	public static boolean isHoneycombOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	public static boolean isShowcaseSupported() {
		return isHoneycombOrLater();
	}
	
}
