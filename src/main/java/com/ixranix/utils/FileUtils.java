package com.ixranix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class FileUtils {
	
	/** Create a File for saving an image */
		@SuppressLint("SimpleDateFormat")
		public static File getOutputMediaFile(String appName, String path) { 
	     	Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile");

	     	// To be safe, you should check that the SDCard is mounted 
	     	// using Environment.getExternalStorageState() before doing this.

	     	File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
	     	    Environment.DIRECTORY_PICTURES), appName);
	         Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: mediaStorageDir: " + mediaStorageDir.getPath());
	         Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: External Storage State: " + Environment.getExternalStorageState());
	     	// This location works best if you want the created images to be shared 
	     	// between applications and persist after your app has been uninstalled.

	     	// Create the storage directory if it does not exist
	     	if (! mediaStorageDir.exists()){
	     	    // A failed mkdirs is only logged; the returned path may then point into a
	     	    // directory that does not exist.
	     	    if (! mediaStorageDir.mkdirs()){
		         	Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: Couldn't create dir");
	     	    }
	     	}

	     	// Create a media file name
	     	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	     	File mediaFile;
	     	String mImageName;
	     	if(path != null) {
		     	// Example: path "a" gives IMG_yyyyMMdd_HHmmss_a.jpg; a null path leaves out the
		     	// suffix.
		     	mImageName="IMG_"+ timeStamp + "_" + path +".jpg";
	     	} else {
		        mImageName="IMG_"+ timeStamp +".jpg";
	     	}
	     	mediaFile = null;
	     	try {
	     		mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
				Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: mediaFile: " + mediaFile.getPath());
	     	} catch(Exception e) {
	     		Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: exception: " + e.getMessage());
	     		Crashlytics.logException(e);
	     	}
	     	return mediaFile;
	    }

		/**
		 * Obtiene un ID unico para esta instalacion, guardado en un fichero y
		 * constante a traves de las ejecuciones
		 */
		public synchronized static String getInstallationId(Context context) {
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!installation.exists()) {
					writeUuid(installation);
				}
				return readFile(installation);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		private static String readFile(File installation) throws IOException {
			RandomAccessFile f = new RandomAccessFile(installation, "r");
			// The whole file is read as one id, so its length must fit in an int.
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			f.close();
			return new String(bytes);
		}

		private static void writeUuid(File installation) throws IOException {
			FileOutputStream out = new FileOutputStream(installation);
			// A random UUID written once and never rewritten, so the id stays the same across
			// runs.
			String id = UUID.randomUUID().toString();
			try {
				out.write(id.getBytes());
			} finally {
				out.close();
			}
		}

}
