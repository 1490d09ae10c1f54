/*
 * Shows a help image whose drawable id arrives in the "imageResource" int extra; exit(View) closes
 * the screen.
 */
package com.ixranix.utils;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ixranix.base.BaseActivity;

public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Crashlytics.log(Log.DEBUG, "HelpActivity", "onCreate");

		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_help);
		
		// A missing key gives 0 from getInt.
		int helpResId = getIntent().getExtras().getInt("imageResource");
		ImageView imgBackground = (ImageView) findViewById(ViewIds.image);
		// Any Throwable while setting the image, such as running out of memory, is logged and
		// reported, then shown as the eMemoria toast before finish().
		try {
			imgBackground.setImageResource(helpResId);
		} catch(Throwable e) {

			Crashlytics.log(Log.DEBUG, "HelpActivity", "onCreate: exception: " + e.getMessage());
			Crashlytics.logException(e);
			ExceptionReporter.reportException(this, e);
			
			Toast.makeText(this, this.getResources().getString(StringRes.eMemoria), Toast.LENGTH_SHORT).show();

			
			finish();
		}
		
	}

	public void exit(View view) {
		finish();
	}
	
	@Override
	protected void onDestroy() {

		Crashlytics.log(Log.DEBUG, "HelpActivity", "onDestroy");
		
		// Swaps in an empty View before super.onDestroy, removing the help image from the window.
		View decorView = new View(this);
		setContentView(decorView);
		
		super.onDestroy();
	}



}
