package com.ixranix.frames.simple;

import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ixranix.photoshoot.simple.funny.R;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends FrameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Crash reporting is started before anything else so the log call below and any failure
		// during setup are captured.
		Fabric.with(this, new Crashlytics());
		
		Crashlytics.log(Log.DEBUG, "com.example.photoshoot.simple.funny", "onCreate");

		// The layout must be set before start() runs, since start() works on its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		start();
	}

}
