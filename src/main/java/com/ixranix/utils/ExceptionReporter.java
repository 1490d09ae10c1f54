/*
 * Sends a non-fatal exception hit through the application's APP_TRACKER, so the activity's
 * Application must be a BaseApplication. StandardExceptionParser builds the description from the
 * current thread name and the Throwable.
 */
package com.ixranix.utils;

import android.app.Activity;

import com.ixranix.base.BaseApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

public class ExceptionReporter {
	
	public static void reportException(Activity activity, Throwable t) {
		
		BaseApplication application = (BaseApplication)activity.getApplication();
		Tracker tracker = application.getTracker(BaseApplication.TrackerName.APP_TRACKER);

		HitBuilders.ExceptionBuilder eBuilder = new HitBuilders.ExceptionBuilder()
						.setDescription(new StandardExceptionParser(activity, null).getDescription(Thread.currentThread().getName(), t)).setFatal(false);

		tracker.send(eBuilder.build());
		
	}	

}
