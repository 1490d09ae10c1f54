package com.ixranix.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Fragment shown for the general header in multi pane mode, holding the same preferences as single
 * pane mode.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsActivity$GeneralPreferenceFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(ConfigIds.pref_general);
	}

}
