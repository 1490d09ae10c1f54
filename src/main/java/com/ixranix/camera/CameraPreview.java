/*
 * SurfaceView that shows the preview of a Camera passed in by the caller. It registers itself as
 * its holder's callback: surfaceCreated binds the camera to the surface and starts the preview,
 * and surfaceChanged stops it, rebinds and restarts it. Camera errors are only logged, never
 * thrown. Opening and releasing the camera is left to the caller.
 */
package com.ixranix.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.crashlytics.android.Crashlytics;

@SuppressLint("ViewConstructor")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * The holder from getHolder; surfaceChanged uses this field rather than its parameter.
	 */
	private final SurfaceHolder holder;
	private final Camera camera;
	/**
	 * Set when surfaceCreated starts the preview and cleared in surfaceDestroyed.
	 */
	@SuppressWarnings("FieldCanBeLocal")
	private boolean previewRunning = false;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		Crashlytics.log(Log.DEBUG, "CameraPreview", "CameraPreview");
        this.camera = camera;
		holder = getHolder();
		holder.addCallback(this);
		// SURFACE_TYPE_PUSH_BUFFERS is deprecated and ignored from API 11, where the type is set
		// automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Crashlytics.log(Log.DEBUG, "CameraPreview", "surfaceChanged");
		// Make sure to stop the preview before resizing or reformatting it.

		if (this.holder.getSurface() == null){
// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			// Stopping first lets the camera be bound again after the size or format has changed.
			camera.stopPreview();
		} catch (Exception ignored){
// ignore: tried to stop a non-existent preview
		}

		// start preview with new settings
		try {
			// A failure here is logged, and the preview stays stopped until the next surface
			// change.
			camera.setPreviewDisplay(this.holder);
			camera.startPreview();

		} catch (Exception e){
			Crashlytics.log(Log.DEBUG, "CameraPreview", "Error starting camera preview: " + e.getMessage());

			Crashlytics.logException(e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Crashlytics.log(Log.DEBUG, "CameraPreview", "surfaceCreated");
		try {
			// A failure to bind or start is logged, and previewRunning stays false.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			previewRunning = true;
		} catch (Exception e) {
			Crashlytics.log(Log.DEBUG, "CameraPreview", "Error setting camera preview: " + e.getMessage());

			Crashlytics.logException(e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Crashlytics.log(Log.DEBUG, "CameraPreview", "surfaceDestroyed");

		// Only the flag changes; the camera preview itself is not stopped here.
		previewRunning = false;
	}

}
