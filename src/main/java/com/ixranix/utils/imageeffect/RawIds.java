/*
 * Two int constants, one apart, copied into callers at compile time.
 */
package com.ixranix.utils.imageeffect;

public final class RawIds {
	public static final int gtm_analytics = 2131165184;
	public static final int tone_cuver_sample = 2131165185;
}
