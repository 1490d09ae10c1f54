/*
 * Picks the layout by device. Honeycomb or later with an extra-large screen loads headers from
 * pref_headers in multi-pane mode, and those open GeneralPreferenceFragment. Any other device adds
 * pref_general to the activity directly, so both paths show the same preferences.
 */
package com.ixranix.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.List;

public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// In multi-pane mode isSinglePane is false, so nothing is added here and the headers
		// supply the content.
		addGeneralPreferences();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPref.registerOnSharedPreferenceChangeListener(this);
	}
	
	private void addGeneralPreferences() {
		if(isSinglePane(this) == true) {
			addPreferencesFromResource(ConfigIds.pref_general);
		}
	}

	@Override
	public boolean onIsMultiPane() {
		return isXLargeScreen(this) && !isSinglePane(this);
	}

	private static boolean isXLargeScreen(Context context) {
		// Masks the size bits of screenLayout, so LARGE and smaller fail the test.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	private static boolean isSinglePane(Context context) {
		// Below Honeycomb, fragments and headers are not used, so one pane is forced.
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				|| (isXLargeScreen(context) == false);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBuildHeaders(List<Header> target) {
		if (!isSinglePane(this)) {
			loadHeadersFromResource(ConfigIds.pref_headers, target);
		}
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		// comprueba el nombre
		return GeneralPreferenceFragment.class.getName().equals(fragmentName);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class GeneralPreferenceFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(ConfigIds.pref_general);
		}

	}

}
