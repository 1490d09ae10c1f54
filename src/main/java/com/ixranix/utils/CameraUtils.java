/*
 * Static camera helpers for the legacy android.hardware.Camera API: they check the camera count,
 * choose preview and picture sizes, open a camera and set its display rotation. The same camId
 * rule holds throughout: 1 means index 1, 2 means index 0, and any other value means the default
 * camera. openCamera calls setCameraDisplayOrientation right after a non-null open, so callers
 * receive a camera already rotated for the given display rotation.
 */
package com.ixranix.utils;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.crashlytics.android.Crashlytics;

public class CameraUtils {
	
	/**
	 * Returns true only when the API level is above Froyo and getNumberOfCameras() is above 1. The
	 * count branch falls through to the final true, and any exception is logged and reported, then
	 * yields false.
	 */
	public static boolean hasMultipleCameras() {
		Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras");
		try {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				if(Camera.getNumberOfCameras() > 1) {
				} else {
					Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras: false");
					return false;
				}
			} else {
				Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras: false");
				return false;
			}

		} catch (Exception e) {
			Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras: exception: " + e.getMessage());
			Crashlytics.logException(e);
			Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras: false");
			return false;
		}
		Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras: true");
		return true;
	}
	
	/**
	 * Makes up to three passes over the supported sizes and stops at the first that finds one: the
	 * smallest-area size at least width x height with the same ratio, then the first listed size
	 * with that ratio, then the smallest-area size at least width x height whatever its ratio.
	 * Returns null if all three fail.
	 */
	public static Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) { 
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize");
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize: width: " + width);
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize: height: " + height);
		Camera.Size result=null;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) { 
			if (size.width>=width && size.height>=height) { 
				// Ratios are integer width*100/height, truncated before Math.round. 1920x1080 and
				// 1280x720 both give 177, while 1600x1200 gives 133. A 1280x720 request among
				// these sizes keeps 1280x720, because its area of 921600 is below 2073600.
				if (Math.round(size.width*100/size.height)==Math.round(width*100/height)) { 
					if (result==null) { 
						result=size; 
					} 
					else { 
						int resultArea=result.width*result.height; 
						int newArea=size.width*size.height; 
						if (newArea<resultArea) result=size; 
					} 
				} 
			} 
		}
		if(result == null) {
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) { 
			// List order decides here, and the size may be smaller than requested.
			if (Math.round(size.width*100/size.height)==Math.round(width*100/height)) { 
				result=size; 
				break;
			}
		}
		}
		if(result == null) {
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) { 
			if (size.width>=width && size.height>=height) {
					if (result==null) { 
						result=size; 
					} 
					else { 
						int resultArea=result.width*result.height; 
						int newArea=size.width*size.height; 
						if (newArea<resultArea) result=size; 
					}
			}
		}
		}
		if(result != null) {
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize: result.width: " + result.width);
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize: result.height: " + result.height);
		}
		return result;
	}
	
	/**
	 * Makes the same three passes over the picture sizes, inside a try: after an exception it
	 * returns whatever was chosen so far, possibly null.
	 */
	public static Camera.Size getBestPictureSize(int width, int height, Camera.Parameters parameters) { 
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize");
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: width: " + width);
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: height: " + height);
		 Camera.Size result=null;
		try {
		for (Camera.Size size : parameters.getSupportedPictureSizes()) { 
			if (size.width>=width && size.height>=height) { 
				if (Math.round(size.width*100/size.height)==Math.round(width*100/height)) { 
					if (result==null) { 
						result=size; 
					} 
					else { 
						int resultArea=result.width*result.height; 
						int newArea=size.width*size.height; 
						if (newArea<resultArea) result=size; 
					} 
				} 
			}
		}
		if(result == null) {
			for (Camera.Size size : parameters.getSupportedPictureSizes()) {
				if (Math.round(size.width*100/size.height)==Math.round(width*100/height)) {
					result=size;
					break;
				}
			}
		}
		if(result == null) {
			for (Camera.Size size : parameters.getSupportedPictureSizes()) { 
				if (size.width>=width && size.height>=height) {
					if (result==null) { 
						result=size; 
					} 
					else { 
						int resultArea=result.width*result.height; 
						int newArea=size.width*size.height; 
						if (newArea<resultArea) result=size; 
					}
				}
			}
		}
		} catch(Exception e) {
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: exception: " + e.getMessage());
			Crashlytics.logException(e);
		}
		if(result != null) {
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: result.width: " + result.width);
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: result.height: " + result.height);
		}
		return result;
	}
	
	public static void setCameraDisplayOrientation(int displayRotation, int camId, Camera camera) {

		 Crashlytics.log(Log.DEBUG, "CameraUtils", "setCameraDisplayOrientation");

		 // Stays 90 at Froyo or lower, where no CameraInfo is queried.
		 int rotation = 90;

		 if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

		     int cameraId = 0;
		     CameraInfo info = new CameraInfo();
		     // The facing constants (front 1, back 0) serve as indices and match what openCamera
		     // passes to Camera.open; any other camId queries index 0.
		     if(camId == 1) {
		    	cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
		     } else if(camId == 2) {
		    	cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		     }
		     Camera.getCameraInfo(cameraId, info);
		     int degrees = 0;
		     // An unrecognised displayRotation leaves degrees at 0.
		     switch (displayRotation) {
		         case Surface.ROTATION_0: degrees = 0; break;
		         case Surface.ROTATION_90: degrees = 90; break;
		         case Surface.ROTATION_180: degrees = 180; break;
		         case Surface.ROTATION_270: degrees = 270; break;
		     }

		     if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
		         // Front example: orientation 270 with ROTATION_90 gives (270+90)%360 = 0, then
		         // (360-0)%360 = 0.
		         rotation = (info.orientation + degrees) % 360;
		         rotation = (360 - rotation) % 360;  // compensate the mirror
		     } else {  // back-facing
		         // Back example: orientation 90 with ROTATION_270 gives (90-270+360)%360 = 180.
		         // The added 360 keeps the value non-negative.
		         rotation = (info.orientation - degrees + 360) % 360;
		     }
		 }
		 Crashlytics.log(Log.DEBUG, "CameraUtils", "setCameraDisplayOrientation: rotation: " + rotation);
		 camera.setDisplayOrientation(rotation);
	}
	
	/**
	 * The default branch retries index 0 when Camera.open() returns null. The result can still be
	 * null, so callers must check it.
	 */
	public static Camera openCamera(int camId, int displayRotation) {

     	Crashlytics.log(Log.DEBUG, "CameraUtils", "getCameraInstance");
     	Crashlytics.log(Log.DEBUG, "CameraUtils", "getCameraInstance: camId: " + camId);
     	
     	Camera camera;
     	
    	if(camId == 1){
            camera = Camera.open(1); // attempt to get a Camera instance
            if(camera != null) {
            	setCameraDisplayOrientation(displayRotation, 1, camera);
            }
    	} else if(camId == 2) {
            camera = Camera.open(0); // attempt to get a Camera instance
            if(camera != null) {
            	setCameraDisplayOrientation(displayRotation, 2, camera);
            }
    	} else {
            camera = Camera.open(); // attempt to get a Camera instance
            if(camera == null) {
                camera = Camera.open(0); // attempt to get a Camera instance
            }
            if(camera != null) {
            	setCameraDisplayOrientation(displayRotation, 0, camera);
            }
    	}

        if(camera == null) {
        	Crashlytics.log(Log.DEBUG, "CameraUtils", "getCameraInstance: camera is null");
        }
	    return camera; // returns null if camera is unavailable
     }
	
	/**
	 * Uses the same camId-to-index mapping as setCameraDisplayOrientation. It returns false at
	 * Froyo or lower without querying.
	 */
	public static boolean isCameraFront(int camId) {

		Crashlytics.log(Log.DEBUG, "CameraUtils", "isCameraFront");
		
		int cameraId = 0;
		boolean result = false;
		
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

            CameraInfo info = new CameraInfo();
            if(camId == 1) {
           	cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else if(camId == 2) {
           	cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            Camera.getCameraInfo(cameraId, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = true;
            } else {  // back-facing
                result = false;
            }
        }
		
		
		Crashlytics.log(Log.DEBUG, "CameraUtils", "isCameraFront: " + result);
		
		return result;
	}

}
