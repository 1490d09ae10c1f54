/*
 * Starts two outgoing actions from an Activity: sharing an image file through a chooser, and
 * opening a URL held in a string resource with ACTION_VIEW. Both follow the same steps: log to
 * Crashlytics, send an Analytics event to the given Tracker, start the activity, then report OK or
 * Failed to Answers. If no activity can handle the intent, the exception is logged and a short
 * Toast is shown.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.Tracker;
import com.ixranix.photoshoot.simple.funny.R;
import com.google.android.gms.analytics.HitBuilders;

public class ShareUtils {

	/**
	 * The Tracker is used before anything else, so a null one throws before any intent is built.
	 */
	public static void send(Activity currentActivity, String imagePath, Tracker mTracker) {
		Crashlytics.log(Log.DEBUG, "ShareUtils", "send");
		mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("send").build());
		
		Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("image/jpeg");
	    intent.putExtra(Intent.EXTRA_SUBJECT, currentActivity.getResources().getString(R.string.tEnviaImagenT));
	    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
	    // The body text is tEnviaImagenD1, a space, the app name, then tEnviaImagenD2 followed
	    // directly by the package name, with no space between those last two.
	    intent.putExtra(Intent.EXTRA_TEXT, currentActivity.getResources().getString(R.string.tEnviaImagenD1) +
	    		" " + currentActivity.getResources().getString(R.string.app_name) + 
	    		currentActivity.getResources().getString(R.string.tEnviaImagenD2) + currentActivity.getPackageName());
	    try {
	    	// The Answers OK event is logged only after startActivity returns without throwing.
	    	currentActivity.startActivity(Intent.createChooser(intent, currentActivity.getResources().getString(R.string.tEnviarCorreo)));
	    	Answers.getInstance().logCustom(new CustomEvent("Send")
	    		.putCustomAttribute("Result", "OK"));
	    }
	    catch (ActivityNotFoundException ex) {
	    	Crashlytics.log(Log.DEBUG, "ShareUtils", "send: exception: "+ex.getMessage());
	    	Crashlytics.logException(ex);
			Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.eErrorCorreo), Toast.LENGTH_SHORT).show();
			Answers.getInstance().logCustom(new CustomEvent("Send")
				.putCustomAttribute("Result", "Failed"));
	    }
	}

	/**
	 * Opens the address held in the tFacebook string resource. The Analytics label is like, and
	 * the Answers event is named Like.
	 */
	public static void publishFacebook(Activity currentActivity, Tracker mTracker) {
		Crashlytics.log(Log.DEBUG, "ShareUtils", "publishFacebook");
		mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("like").build());
		
        try {    
        	currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentActivity.getResources().getString(R.string.tFacebook))));
        	Answers.getInstance().logCustom(new CustomEvent("Like")
        		.putCustomAttribute("Result", "OK"));
        }
        catch (ActivityNotFoundException ex) { 
        	Crashlytics.log(Log.DEBUG, "ShareUtils", "procesaOpcion: publishFacebook: exception"+ex.getMessage());
        	Crashlytics.logException(ex);
    		Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.eFacebook), Toast.LENGTH_SHORT).show();
    		Answers.getInstance().logCustom(new CustomEvent("Like")
    			.putCustomAttribute("Result", "Failed"));
        }  
	}

}
