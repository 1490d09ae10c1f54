/*
 * Reads voteDone and numClicks from the default shared preferences once, at construction, with
 * defaults false and 0.
 */
package com.ixranix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VotePreferences {

	private boolean voteDone;
	private int numClicks;
	
	private final ClickHost host;
	private final Context context;
	

	public VotePreferences(Context context) {
	
		this.context = context;
		// The context must implement ClickHost, or this cast throws ClassCastException.
		this.host = (ClickHost)context;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		voteDone = prefs.getBoolean("voteDone", false);

		numClicks = prefs.getInt("numClicks", 0);
		
	}

}
