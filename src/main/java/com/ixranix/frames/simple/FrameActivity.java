/*
 * Builds a framed photo: the user puts a camera shot or a gallery image behind a numbered frame
 * drawable, then rotates it, saves it as a JPEG and shares it. A stateless4j machine with the
 * states Frame, Photo, Rotate and Share tracks progress, and the
 * enableFrame/enablePhoto/enableRotate/enableShare methods swap the button bars for each state.
 * currentBitmap holds the composed, frame-shaped image that Rotate edits, save writes and Share
 * uses through pictureFile. navigationEnabled and the matching enable/disable pair block repeat
 * taps while camera or picker work is pending. The state, files and bitmap survive recreation
 * through the saved-state bundle and a cache file.
 */
package com.ixranix.frames.simple;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.camera.CameraPreview;
import com.ixranix.photoshoot.simple.funny.R;
import com.ixranix.utils.ExceptionReporter;
import com.ixranix.utils.FileUtils;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.ShareUtils;
import com.ixranix.utils.ViewUtils;
import com.ixranix.utils.ViewUtils.HideDirection;
import com.ixranix.utils.VersionUtils;
import com.ixranix.utils.CameraUtils;
import com.ixranix.utils.foto.FotoActivity;
import com.ixranix.utils.gallery.GalleryActivity;
import com.ixranix.utils.imageeffect.ImageEffectActivity;
import com.github.oxo42.stateless4j.StateMachine;
import com.github.oxo42.stateless4j.StateMachineConfig;
import com.github.oxo42.stateless4j.delegates.Action;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

@SuppressLint("Registered")
public class FrameActivity extends FotoActivity implements
        Camera.AutoFocusCallback, Camera.PictureCallback,
	Camera.ShutterCallback {
    private static final String LOG_TAG = "FrameActivity";
    private Camera camera;
    /**
     * Camera selector passed to CameraUtils: rotateCamera toggles it between 1 and 2, enableFrame
     * resets it to 2, and initCamera forces 0 when the device has a single camera.
     */
    private int cameraId = 2;
    /**
     * Container for the live preview; initCamera resizes it and adds the preview view, and
     * releaseCamera empties it.
     */
    private FrameLayout cameraLayout;
    private CameraPreview cameraPreview;
    // Mostrar la galeria (1) o la camara (2)
    private int cameraActive = 1;
    /**
     * Set by the first onAutoFocus after a press so a repeated focus callback cannot take a second
     * picture; photo() clears it for each new press.
     */
    private boolean photoTaken = false;
    // Indica si el usuario puede interactuar con el interfaz
    private boolean navigationEnabled = true;
    /**
     * Only carried through the saved-state bundle in this class.
     */
    private File externalPhotoFile;
    /**
     * JPEG written by savePicture; the Share actions pass its path on, and a Share-state
     * recreation decodes it back into currentBitmap.
     */
    private File pictureFile;
    /**
     * Composed image cropped to the frame's aspect ratio; set by preparePictureBitmap, replaced by
     * each rotation, and restored in onCreate.
     */
    private Bitmap currentBitmap;
    /**
     * True while currentBitmap is the unchanged image decoded from the cache "tmpfile", so
     * onSaveInstanceState can skip writing it again.
     */
    private boolean tmpfileLoaded = false;
    private StateMachine stateMachine;
    /**
     * Stored in the bundle as Serializable under "photoStatus", which Java enums support.
     */
    enum State { Frame, Photo, Rotate, Share };
    enum Trigger { FrameReady, PhotoReady, RotateReady, Reset };
    
    /**
     * Entry actions for the four states; each is built with this activity when the activity is
     * constructed.
     */
    private Action frameHandler = new EnableFrameAction(this);
    private Action photoHandler = new EnablePhotoAction(this);
    private Action rotateHandler = new EnableRotateAction(this);
    private Action shareHandler = new EnableShareAction(this);
    
    private void configureFSM(State startState) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "configureFSM");
		
		StateMachineConfig<State, Trigger> settings = new StateMachineConfig<>();
		
		// Frame goes to Photo when a gallery image is loaded (FrameReady) and straight to Rotate
		// after a camera shot (PhotoReady); Frame permits no Reset, so firing Reset in Frame is
		// rejected.
		settings.configure(State.Frame).onEntry(frameHandler).permit(Trigger.PhotoReady, State.Rotate).permit(Trigger.FrameReady, State.Photo);
		settings.configure(State.Photo).onEntry(photoHandler).permit(Trigger.PhotoReady, State.Rotate).permit(Trigger.Reset, State.Frame);
		settings.configure(State.Rotate).onEntry(rotateHandler).permit(Trigger.RotateReady, State.Share).permit(Trigger.Reset, State.Frame);
		settings.configure(State.Share).onEntry(shareHandler).permit(Trigger.Reset, State.Frame);
		
		// The start state comes from the bundle on recreation; start() then calls the enable
		// method for that state itself, based on getState().
		stateMachine = new StateMachine(startState, settings);
    }
    
    final void enableFrame() {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "enableFrame");
		
		// Without camera permission the request uses code 1, and onRequestPermissionsResult calls
		// enableFrame again once it is granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
	  		ActivityCompat.requestPermissions(this,
	  	  	new String[]{Manifest.permission.CAMERA},
	  	  	1);
	  		enableNavigation();
		} else {
		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	
	    	// Habilita o deshabilita el boton de mostrar la galeria
	    	// Se habilita solo cuando hay alguna imagen guardada
		    ImageView gallery = (ImageView) findViewById(R.id.bShowGallery);
	
		    // The flag is written only by savePicture, so the gallery button stays disabled until
		    // at least one picture has been saved.
		    if (prefs.getBoolean("bImageSaved", false)) {
	    		gallery.setEnabled(true);
		    } else {
		    	gallery.setEnabled(false);
		    }
	
			findViewById(R.id.b0).setVisibility(View.VISIBLE);
			findViewById(R.id.b1).setVisibility(View.GONE);
			findViewById(R.id.b3).setVisibility(View.GONE);
			findViewById(R.id.b4).setVisibility(View.GONE);
	
			findViewById(R.id.bHome).setVisibility(View.GONE);
			findViewById(R.id.bShowGallery).setVisibility(View.VISIBLE);
	    	
	    	cleanPreviews();
    	
			findViewById(R.id.iPinch).setVisibility(View.INVISIBLE);
			TextView tNum = (TextView) findViewById(R.id.tNum);
			tNum.setVisibility(View.VISIBLE);
			// Shows the current frame position over the total, for example "3/12" for the third of
			// twelve frames.
			tNum.setText(getImageNumber() + "/" + getResources().getInteger(R.integer.num_fotos));
	
			// Runs before initCamera, which sizes the preview box from screenSize.
			computeScreenSize();
			
			if (getResources().getBoolean(R.bool.transparentBackground)) {
				findViewById(R.id.gallery_layout).setBackgroundResource(R.drawable.background_transparent);
			}	
				
		    // Marks camera mode so onPause releases the camera and onResume reopens it; the
		    // release that follows keeps a camera that is already open from being opened a second
		    // time.
		    cameraActive = 2;
		    releaseCamera();
		    cameraId = 2;
		    initCamera();
			
    	    enableNavigation();
		}
	}
    
    final void enablePhoto() {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "enablePhoto");
    	
		ViewUtils.switchButtonBar(this, (LinearLayout) findViewById(R.id.b0), (LinearLayout) findViewById(R.id.b1), HideDirection.LeftRight);
		findViewById(R.id.b3).setVisibility(View.GONE);
		findViewById(R.id.b4).setVisibility(View.GONE);
		
		findViewById(R.id.bHome).setVisibility(View.VISIBLE);
		findViewById(R.id.bShowGallery).setVisibility(View.GONE);
		// Leaving camera mode: onPause and onResume no longer touch the camera, which
		// selectGallery has already released.
		cameraActive = 1;
		findViewById(R.id.gallery_layout).setBackgroundResource(R.drawable.custom_background);
		TextView tNum = (TextView) findViewById(R.id.tNum);

		tNum.setVisibility(View.INVISIBLE);

		enableNavigation();
	}

    final void enableRotate() {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "enableRotate");
		
		findViewById(R.id.b0).setVisibility(View.GONE);
		
		// Slides the gallery-adjust bar b1 out and brings in the rotate/save bar b3.
		ViewUtils.switchButtonBar(this, (LinearLayout) findViewById(R.id.b1), (LinearLayout) findViewById(R.id.b3), HideDirection.LeftRight);
        findViewById(R.id.b4).setVisibility(View.GONE);
		
		findViewById(R.id.bHome).setVisibility(View.VISIBLE);
		findViewById(R.id.bShowGallery).setVisibility(View.GONE);
		
		findViewById(R.id.iPinch).setVisibility(View.INVISIBLE);
		findViewById(R.id.tNum).setVisibility(View.INVISIBLE);
		findViewById(R.id.gallery_layout).setBackgroundResource(R.drawable.custom_background);

		enableNavigation();
	}

    final void enableShare() {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "enableShare");
    	    	
		findViewById(R.id.b0).setVisibility(View.GONE);

		// Replaces the rotate/save bar b3 with the share bar b4.
		ViewUtils.switchButtonBar(this, (LinearLayout) findViewById(R.id.b3), (LinearLayout) findViewById(R.id.b4), HideDirection.LeftRight);
		
		findViewById(R.id.bHome).setVisibility(View.VISIBLE);
		findViewById(R.id.bShowGallery).setVisibility(View.GONE);
		findViewById(R.id.iPinch).setVisibility(View.INVISIBLE);

		enableNavigation();
	}
	    
    /**
     * Reads only the frame drawable's bounds and fits them to the screen, keeping the aspect
     * ratio. Example: screen 1080x1920, frame 600x800: 1920/800 = 2.4 is greater than 1080/600 =
     * 1.8, so width is 1080 and height is 1080*800/600 = 1440. The integer division truncates, and
     * a drawable named prefix plus the image number must exist.
     */
    private RelativeLayout.LayoutParams getFrameImageLayout() {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "getFrameImageLayout");
    	
    	Options bmOptionsDim = new Options();
    	bmOptionsDim.inJustDecodeBounds = true;
    	String frame = getResources().getString(R.string.prefijo_foto) + getImageNumber();
    	int drawable = getResources().getIdentifier(frame, "drawable", getPackageName());
		BitmapFactory.decodeResource(getResources(), drawable, bmOptionsDim);
		int width;
		int height;
		if ((float) screenSize.y / (float) bmOptionsDim.outHeight > (float) screenSize.x / (float) bmOptionsDim.outWidth) {
			width = screenSize.x;
			height = screenSize.x * bmOptionsDim.outHeight / bmOptionsDim.outWidth;
		} else {
			height = screenSize.y;
			width = screenSize.y * bmOptionsDim.outWidth / bmOptionsDim.outHeight;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		Crashlytics.log(Log.DEBUG, LOG_TAG, "getFrameImageLayout: width: " + width);
		Crashlytics.log(Log.DEBUG, LOG_TAG, "getFrameImageLayout: height: " + height);
		return lp;
	}
    
	@Override
    protected void start() {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "start");
		
		super.start();
		// The frame box must be sized before the state branches below, since initCamera in
		// enableFrame reads the same layout.
		findViewById(R.id.gallery_layout).setLayoutParams(getFrameImageLayout());
	    		
		// Photo has no branch here, so its buttons and previews are left as they are.
		if (stateMachine.getState() == State.Frame) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "start: State.Frame");

			Answers.getInstance().logCustom(new CustomEvent("AppInit")
				.putCustomAttribute("State", "Frame"));
			
			enableFrame();
		} else {
			if (stateMachine.getState() == State.Rotate) {
				Crashlytics.log(Log.DEBUG, LOG_TAG, "start: State.Rotate");

				Answers.getInstance().logCustom(new CustomEvent("AppInit")
					.putCustomAttribute("State", "Rotate"));
				enableRotate();
				ImageView image;
				// Only a bitmap restored from "tmpfile" needs reinstalling; it goes into
				// imagenGalleries and imagen is reset to the background.
				if (tmpfileLoaded) {
					image = (ImageView) findViewById(R.id.imagen);
					ImageUtils.recycleImage(image);

					image.setImageResource(R.drawable.custom_background);

					image = (ImageView) findViewById(R.id.imagenGalleries);
					ImageUtils.recycleImage(image);

					image.setImageBitmap(currentBitmap);
				}
			} else {
				if (stateMachine.getState() == State.Share) {
					Crashlytics.log(Log.DEBUG, LOG_TAG, "start: State.Share");

					Answers.getInstance().logCustom(new CustomEvent("AppInit")
						.putCustomAttribute("State", "Share"));
					enableShare();
					ImageView image = (ImageView) findViewById(R.id.imagen);
					ImageUtils.recycleImage(image);

					image.setImageResource(R.drawable.custom_background);

					image = (ImageView) findViewById(R.id.imagenGalleries);
					ImageUtils.recycleImage(image);

					image.setImageBitmap(currentBitmap);
				}
			}
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {	
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onCreate");
		
		super.onCreate(savedInstanceState);	

		hideBanner();

		// A fresh launch always starts in Frame; otherwise the fields are read back under the keys
		// onSaveInstanceState wrote.
		if (savedInstanceState == null) {
			configureFSM(State.Frame);
		} else {
			configureFSM((State) savedInstanceState.getSerializable("photoStatus"));
			externalPhotoFile = (File) savedInstanceState.getSerializable("externalPhotoFile");
			pictureFile = (File) savedInstanceState.getSerializable("pictureFile");
			tmpfileLoaded = savedInstanceState.getBoolean("imageLoaded");
			if (stateMachine.getState() == State.Rotate) {
				if (tmpfileLoaded) {
					Crashlytics.log(Log.DEBUG, LOG_TAG, "onCreate: loading Image");
					// The Rotate image was spilled to the cache "tmpfile" by onSaveInstanceState
					// and is decoded back here.
					currentBitmap = BitmapFactory.decodeFile(new File(getCacheDir(), "tmpfile").getPath());		
				}
			} else if (stateMachine.getState() == State.Share) {
				// In Share the image already exists as the saved JPEG, so it is reloaded from
				// pictureFile.
				currentBitmap = BitmapFactory.decodeFile(pictureFile.getPath());
			}
		}

		enableInterstitial();
    }

   	/**
	 * Accion del boton mostrar galeria
	 */
	public void showGallery(View v) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "showGallery");

		if (!stateMachine.isInState(State.Frame)) {
			Crashlytics.log(Log.DEBUG, LOG_TAG,	"showGallery: estado incorrecto");
			return;
		}

		Answers.getInstance().logCustom(new CustomEvent("Show Gallery"));
		getTracker().send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press")
				.setLabel("showgallery").build());

		Intent intent = new Intent(this, GalleryActivity.class);
		// Passes fragment index 1 to GalleryActivity.
		intent.putExtra("com.ixranix.gallery.FRAGMENT_INDEX", 1);
		startActivity(intent);
	}
    
	public void rotateCamera(View v) {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "rotateCamera");
    	
		if (!stateMachine.isInState(State.Frame)) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "rotateCamera: estado incorrecto");
		} else if (navigationEnabled) {
			disableNavigation();

			getTracker().send(
					new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press")
							.setLabel("changecamera").build());

			// On a single-camera device nothing changes; otherwise the old camera is released
			// before the other is opened.
			if (CameraUtils.hasMultipleCameras()) {
				if (cameraId == 1) {
					cameraId = 2;
				} else {
					cameraId = 1;
				}
	
				releaseCamera();
				initCamera();
			}
	
			enableNavigation();
		}

	}
    
    public void selectGallery(View v) {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "selectGallery");

		if (!stateMachine.isInState(State.Frame)) {
	    	Crashlytics.log(Log.DEBUG, LOG_TAG, "selectGallery: estado incorrecto");
		} else {
			if (navigationEnabled) {
				Answers.getInstance().logCustom(new CustomEvent("Load Image")
					.putCustomAttribute("Source", "Gallery"));

				disableNavigation();

				getTracker().send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("selectGallery").build());

				// Leaves camera mode before picking, so onResume after the picker returns does not
				// reopen the camera. Navigation stays disabled until onActivityResult ends.
				cameraActive = 1;
				releaseCamera();

				Intent photoPickerIntent = new Intent("android.intent.action.GET_CONTENT");
				photoPickerIntent.setType("image/*");
				// Request code 101 is handled in onActivityResult.
				startActivityForResult(photoPickerIntent, 101);
			}
		}
    }
      
    public void photo(View v) {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "photo");
    	
		if (!stateMachine.isInState(State.Frame)) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "photo: estado incorrecto");
			return;
		}
    	
		if (navigationEnabled) {
			disableNavigation();
		
			// Allows the next onAutoFocus to take the picture.
			photoTaken = false;
			
			try {
				// The picture is taken in onAutoFocus. If initCamera failed, camera is null, so
				// the call throws into the catch below, which re-enables navigation.
				camera.autoFocus(this);
			} catch (Exception ex) {
				Crashlytics.log(Log.DEBUG, LOG_TAG,	"photo: exception" + ex.getMessage());
				Crashlytics.logException(ex);
				ExceptionReporter.reportException(this, ex);
				Toast.makeText(this, getResources().getString(R.string.eCamara2), Toast.LENGTH_SHORT).show();
				enableNavigation();
			}
	    } 
    }
    
    /**
     * Decodes in two passes. The first reads only the bounds. The second decodes with a
     * power-of-two inSampleSize, doubled while half the current size is still larger than the
     * screen. Example: 4000x3000 on a 1080x1920 screen: 2000x1500 does not fit, so the size halves
     * to 2000x1500 with scale 2; the next half, 1000x750, fits, so the loop stops and the image
     * decodes at about 2000x1500. The result can therefore be up to twice the screen size.
     */
    private Bitmap decodeUri(Uri selectedImage) throws IOException {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "decodeUri");
		
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// The stream is reopened for the second pass because the bounds decode has consumed it.
		InputStream in = getContentResolver().openInputStream(selectedImage);
		BitmapFactory.decodeStream(in, null, o);
		in.close();
	
		// The new size we want to scale to
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;
	
		while (true) {
			int requiredScreenWidth = screenSize.x;
			int requiredScreenHeight = screenSize.y;
	
			if (width_tmp / 2 <= requiredScreenWidth && height_tmp / 2 <= requiredScreenHeight) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
	
		Crashlytics.log(Log.DEBUG, LOG_TAG, "decodeUri: scale: " + scale);
	
		// Decode with inSampleSize
		o.inJustDecodeBounds = false;
		o.inSampleSize = scale;
		// RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		in = getContentResolver().openInputStream(selectedImage);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
		in.close();
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onActivityResult");
		
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		if (resultCode == RESULT_OK) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "onActivityResult: RESULT_OK");
		}

		// Results other than RESULT_OK fall through each case, and navigation is still re-enabled
		// below.
		switch (requestCode) {
			// Imagen seleccionada de la galeria
			case 101:
				if (resultCode == RESULT_OK) {
					Crashlytics.log(Log.DEBUG, LOG_TAG, "onActivityResult: SELECT_GALLERY");
					try {
						Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
						Uri selectedImage = imageReturnedIntent.getData();
						// From Ice Cream Sandwich on, the pick first goes through the crop screen
						// into the cache file "cropped", and its result comes back as
						// Crop.REQUEST_CROP; older versions decode and load the image directly.
						if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
							Crop.of(selectedImage, destination).withMaxSize(
									5000, 5000).start(this);
						} else {
							Bitmap yourSelectedImage = decodeUri(selectedImage);
	
							loadGalleryImage(yourSelectedImage);
						}
					} catch (Throwable ex) {
						Crashlytics.log(Log.DEBUG, LOG_TAG, "onActivityResult: exception: " + ex.getMessage());
						Crashlytics.logException(ex);
						ExceptionReporter.reportException(this, ex);
						Toast.makeText(this, getResources().getString(R.string.eMemoria), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Imagen elegida para recortar
			case Crop.REQUEST_PICK:
				if (resultCode == RESULT_OK) {
					Crashlytics.log(Log.DEBUG, LOG_TAG, "onActivityResult: REQUEST_PICK");
					
					Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
					Crop.of(imageReturnedIntent.getData(), destination).withMaxSize(1000, 1000).start(this);	
				}
				break;
			// Imagen recortada
			case Crop.REQUEST_CROP:
				if (resultCode == RESULT_OK) {
					Crashlytics.log(Log.DEBUG, LOG_TAG, "onActivityResult: REQUEST_CROP");
					try {
						Bitmap yourSelectedImage = decodeUri(Crop.getOutput(imageReturnedIntent));

						loadGalleryImage(yourSelectedImage);
					} catch (Throwable ex) {
						Crashlytics.log(Log.DEBUG, LOG_TAG, "onActivityResult: exception: " + ex.getMessage());
						Crashlytics.logException(ex);
						ExceptionReporter.reportException(this, ex);
						Toast.makeText(this, getResources().getString(R.string.eMemoria), Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}

	    // Runs for every result, including cancelled ones, so the buttons disabled by
	    // selectGallery come back.
	    enableNavigation();
	}

	private void initCamera() {
	    Crashlytics.log(Log.DEBUG, LOG_TAG, "initCamera");
	    
	    if (!CameraUtils.hasMultipleCameras()) {
	    	cameraId = 0;
	    }
	    
	    int rotation = getWindowManager().getDefaultDisplay().getRotation();

		Crashlytics.log(Log.DEBUG, LOG_TAG, "initCamera: Rotation: " + rotation);
		Crashlytics.log(Log.DEBUG, LOG_TAG, "initCamera: selectedCamera: " + cameraId);
	
	    try {
		    // The display rotation is passed in so CameraUtils can orient the opened camera.
		    camera = CameraUtils.openCamera(cameraId, rotation);
		    Camera.Parameters parameters = camera.getParameters();
		    List<String> focusModes = parameters.getSupportedFocusModes();
		    // Both mode lists can be null or lack the auto mode, in which case the camera keeps
		    // its default.
		    if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
		    	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		    }
	
		    List<String> flashModes = parameters.getSupportedFlashModes();
		    if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
		    	parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		    }
	
		    RelativeLayout.LayoutParams lp = getFrameImageLayout();
		    // Height and width are passed in swapped order; if no size suits, the camera's current
		    // picture size is kept.
		    Camera.Size sizePict = CameraUtils.getBestPictureSize(lp.height, lp.width, parameters);
		    if (sizePict != null) {
		    	parameters.setPictureSize(sizePict.width, sizePict.height);
		    } else {
		    	sizePict = parameters.getPictureSize();
		    }

			int width;
			int height;

			// The picture width is treated as the displayed height, so each ratio pairs a screen
			// side with the opposite picture side. Example: picture 1600x1200 on a 1080x1920
			// screen: 1920/1600 = 1.2 is greater than 1080/1200 = 0.9, so the box is 1080 wide and
			// 1080*1600/1200 = 1440 high.
			if ((float) screenSize.y / (float) sizePict.width > (float) screenSize.x / (float) sizePict.height) {
				width = screenSize.x;
				height = (screenSize.x * sizePict.width / sizePict.height);
			} else {
				height = screenSize.y;
				width = (screenSize.y * sizePict.height / sizePict.width);
			}
	
		    cameraLayout = (FrameLayout) findViewById(R.id.camera_preview);
		    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width, height);
		    lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		    cameraLayout.setLayoutParams(lp2);
		    // The preview size is chosen for the box just set, again with height and width passed
		    // in swapped order.
		    Camera.Size sizePrev = CameraUtils.getBestPreviewSize(height, width, parameters);
		    if (sizePrev != null) {
		    	parameters.setPreviewSize(sizePrev.width, sizePrev.height);
		    }
		    
		    try {
		    	// A rejected parameter set is only reported; the preview still starts with the
		    	// camera's own settings.
		    	camera.setParameters(parameters);
		    } catch (Exception ex) {
		    	Crashlytics.log(Log.DEBUG, LOG_TAG, "initCamera: exception: " + ex.getMessage());		    
				Crashlytics.logException(ex);
				ExceptionReporter.reportException(this, ex);
		    }

		    cameraPreview = new CameraPreview(this, camera);
		    cameraLayout.addView(cameraPreview);
	    } catch (Exception e) {
	    	Crashlytics.log(Log.DEBUG, LOG_TAG, "initCamera: exception: " + e.getMessage());
	        Crashlytics.logException(e);
			ExceptionReporter.reportException(this, e);
	        Toast.makeText(this, getResources().getString(R.string.eCamara), Toast.LENGTH_SHORT).show();
	
	        // Undoes a partial open so that onResume and the other camera users see camera as
	        // null.
	        releaseCamera();
	    }		
	}
  
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onAutoFocus");
			
		if (photoTaken) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "onAutoFocus. Segunda llamada. Saliendo para evitar error");
			return;
		}
		
		// Set before the focus result is checked, so after a failed focus any later callback is
		// ignored until the next press.
		photoTaken = true;

		getTracker().send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("photo").build());

		try {
			if (success) {
			    // The activity is both the shutter callback and the JPEG callback; no raw callback
			    // is used.
			    camera.takePicture(this, null, this);
			} else {
				// Focus failed, so no picture is taken and the user can press again.
				enableNavigation();
			}
		} catch (RuntimeException re) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "onAutoFocus: exception: " + re.getMessage());
			enableNavigation();	
			Crashlytics.logException(re);
			ExceptionReporter.reportException(this, re);		
			Toast.makeText(this, getResources().getString(R.string.eCamara2), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
	    Crashlytics.log(Log.DEBUG, LOG_TAG, "onPictureTaken");
	    
		try {
			Bitmap bitmap;
			
			Options bmOptions;
			
			bmOptions = new Options();
			bmOptions.inJustDecodeBounds = true;
			bmOptions.inPurgeable = true;
			bmOptions.inInputShareable = true;
			
			String frame = getResources().getString(R.string.prefijo_foto) + getImageNumber();
			int drawable = getResources().getIdentifier(frame, "drawable", getPackageName());
			int width_tmp;
	        int height_tmp;
	        int scale = 1;
	        
	        Matrix matrix = new Matrix();
	        
			BitmapFactory.decodeResource(getResources(), drawable, bmOptions);
	        
			// The frame bounds are saved here because the next bounds decode reuses bmOptions and
			// overwrites outWidth and outHeight.
			height_tmp = bmOptions.outHeight;
	        width_tmp = bmOptions.outWidth;

			BitmapFactory.decodeByteArray(data, 0, data.length, bmOptions);
	        
	        // The captured width is compared with the frame height (and height with width) because
	        // the shot is rotated 90 degrees below.
	        if (bmOptions.outWidth > height_tmp || bmOptions.outHeight > width_tmp) {
				// Computes 2 raised to round(log2(photo max side / frame max side)), then halves
				// it. Example: photo 3264x2448, frame 600x800: 3264/800 = 4.08, log2 is about
				// 2.03, rounding gives 2, so the value is 4 and then 2; the doubling below gives
				// inSampleSize 4, about 816x612.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(Math.max(width_tmp, height_tmp) / (double) Math.max(bmOptions.outHeight, bmOptions.outWidth)) / Math.log(0.5)));
				scale = scale / 2;
	        }
	        
			if (scale < 1) {
				scale = 1;
			}
			// The doubling comes after the clamp, so the sample size is always at least 2; a photo
			// no larger than the frame still decodes at half size.
			scale = scale * 2;
				
			bmOptions.inSampleSize = scale;
			bmOptions.inJustDecodeBounds = false;
			
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bmOptions);
	
			// Camara frontal
			if (CameraUtils.isCameraFront(cameraId)) {
				// A front-camera shot is mirrored horizontally before the 90-degree turn.
				matrix.postScale(-1, 1);
			}
			matrix.postRotate(90);
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	
			// Once the picture is in memory the camera is released, and the still replaces the
			// live preview.
			releaseCamera();	
	
			ImageView imagenCamera = (ImageView) findViewById(R.id.imagenCamera);
			ImageUtils.recycleImage(imagenCamera);
	
			imagenCamera.setImageBitmap(rotatedBitmap);
	
			// On a failed composition the state stays Frame, but navigation is still restored
			// below.
			if (preparePictureBitmap(R.id.gallery_layout)) {
				// From Frame this trigger goes straight to Rotate, skipping Photo.
				stateMachine.fire(Trigger.PhotoReady);
			} 
				
			cameraActive = 1;
			enableNavigation();
		} catch (Throwable ex) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "onPictureTaken: exception: " + ex.getMessage());
			Crashlytics.logException(ex);
			Toast.makeText(this, getResources().getString(R.string.eCamara2), Toast.LENGTH_SHORT).show();

			releaseCamera();
			enableNavigation();
		}
	    
	}

	private void loadGalleryImage(Bitmap image) {

		Crashlytics.log(Log.DEBUG, LOG_TAG, "cargaGaleria");
		
		// Initial zoom 1; the user can then pan and zoom it in the Photo state before ok1 composes
		// it again.
		loadImage(image, (RelativeLayout) findViewById(R.id.gallery_preview), 1f);
		
		if (preparePictureBitmap(R.id.gallery_layout)) {
			// Frame to Photo; the bitmap composed here is replaced when ok1 composes again.
			stateMachine.fire(Trigger.FrameReady);
		} 

	}
	
	private void loadImage(Bitmap image, RelativeLayout layout, float scaleFactor) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "loadImage");
		
		try {	
			// A new view is created for each load and added to gallery_preview; cleanPreviews
			// removes them all.
			android.zoom.ZoomableImageView latestView = new android.zoom.ZoomableImageView(this, null);
			latestView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			int height = image.getHeight();
	        int width = image.getWidth();
	        Crashlytics.log(Log.DEBUG, LOG_TAG, "loadImage: Height: " + height);
	        Crashlytics.log(Log.DEBUG, LOG_TAG, "loadImage: Width: " + width);
	        
			ImageUtils.recycleImage(latestView);
	    
			latestView.setImageBitmap(image);	
			latestView.setInitialZoom(scaleFactor);
			layout.addView(latestView);		
		
			// Shows the pinch hint, which hidePinch or the next state change hides again.
			findViewById(R.id.iPinch).setVisibility(View.VISIBLE);
		} catch (Throwable e) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "loadImage: exception: " + e.getMessage());
			Crashlytics.logException(e);
			Toast.makeText(this, getResources().getString(R.string.eMemoria), Toast.LENGTH_SHORT).show();
			enableNavigation();
		}
	}

	public void ok1(View v) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "ok1");

		if (!stateMachine.isInState(State.Photo)) {
			Crashlytics.log(Log.DEBUG, LOG_TAG,	"ok1: estado incorrecto");
			return;
		}
    	
		if (navigationEnabled) {
			try {
				// Composes again so the user's pan and zoom in the Photo state are captured before
				// moving to Rotate.
				if (preparePictureBitmap(R.id.gallery_layout)) {
			    	stateMachine.fire(Trigger.PhotoReady);
				} 
			} catch (IllegalStateException ex) {
				Crashlytics.log(Log.DEBUG, LOG_TAG, "ok1: exception: " + ex.getMessage());
				Crashlytics.logException(ex);
				ExceptionReporter.reportException(this, ex);		
			}
	    } 
    } 
    
	public void rotateLeft(View v) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "rotateLeft");

		if (!stateMachine.isInState(State.Rotate)) {
			Crashlytics.log(Log.DEBUG, LOG_TAG,	"rotateLeft: estado incorrecto");
			return;
		}
		
		Matrix matrix = new Matrix();
		matrix.postRotate(-90);
		// A 90-degree turn swaps width and height, so a 1080x1440 image becomes 1440x1080.
		currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
				currentBitmap.getWidth(), currentBitmap.getHeight(), matrix,
				true);
		// The rotated bitmap no longer matches the cached "tmpfile".
		tmpfileLoaded = false;

		// The composed bitmap replaces the camera and gallery previews, so those are cleared
		// before it is shown in imagen.
		cleanPreviews();
		ImageView image = (ImageView) findViewById(R.id.imagen);
		ImageUtils.recycleImage(image);

		image.setImageBitmap(currentBitmap);
	}
   
	public void rotateRight(View v) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "rotateRight");

		if (!stateMachine.isInState(State.Rotate)) {
			Crashlytics.log(Log.DEBUG, LOG_TAG,	"rotateRight: estado incorrecto");
			return;
		}

		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// Same as rotateLeft, turning clockwise instead.
		currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
				currentBitmap.getWidth(), currentBitmap.getHeight(), matrix,
				true);
		// The rotated bitmap no longer matches the cached "tmpfile".
		tmpfileLoaded = false;

		cleanPreviews();
		ImageView imagen = (ImageView) findViewById(R.id.imagen);
		ImageUtils.recycleImage(imagen);

		imagen.setImageBitmap(currentBitmap);
	}
      
	private boolean preparePictureBitmap(int view) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "preparePictureBitmap");
		
		try {
			RelativeLayout layout = (RelativeLayout) findViewById(view);
			// Snapshots whatever gallery_layout currently draws, sized by getFrameImageLayout.
			layout.setDrawingCacheEnabled(true);
			currentBitmap = layout.getDrawingCache();
			
			Options bmOptions;
			
			bmOptions = new Options();
			bmOptions.inJustDecodeBounds = true;
			
			String frame = getResources().getString(R.string.prefijo_foto) + getImageNumber();
			int drawable = getResources().getIdentifier(frame, "drawable", getPackageName());
			BitmapFactory.decodeResource(getResources(), drawable, bmOptions);
			int height = bmOptions.outHeight;
			int width = bmOptions.outWidth;
			float scaleH = (float)currentBitmap.getHeight() / (float)height;
			float scaleW = (float)currentBitmap.getWidth() / (float)width;
			// Center-crops the snapshot to the frame's aspect ratio. Example: snapshot 1080x1600,
			// frame 600x800: scaleH is 2.0 and scaleW is 1.8, so width stays 1080, height becomes
			// 800*1.8 = 1440, and the crop starts at y = (1600-1440)/2 = 80.
			if (scaleH > scaleW) {
				width = currentBitmap.getWidth();
				height = (int)(height * scaleW);
			} else {
				height = currentBitmap.getHeight();
				width = (int)(width * scaleH);
			}
			
			Matrix matrix = new Matrix();
			currentBitmap = Bitmap.createBitmap(currentBitmap, (currentBitmap.getWidth()-width)/2, 
						(currentBitmap.getHeight()-height)/2, width, height, matrix, true);
			
			layout.setDrawingCacheEnabled(false);

			// Callers fire their state trigger only on true; on false the user has already seen
			// the error toast.
			return true;
		} catch (Throwable ex) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "preparePictureBitmap: exception: " + ex.getMessage());
			Crashlytics.logException(ex);
			ExceptionReporter.reportException(this, ex);	
			Toast.makeText(this, getResources().getString(R.string.eErrorFichero), Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	public void save(View v) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "save");

		if (!stateMachine.isInState(State.Rotate)) {
			Crashlytics.log(Log.DEBUG, LOG_TAG,	"save: estado incorrecto");
			return;
		}

		if (navigationEnabled) {
			disableNavigation();		
			try {
				// Without storage permission the request uses code 2, and
				// onRequestPermissionsResult calls save(null) again once it is granted.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	  		  		  ActivityCompat.requestPermissions(this,
	  		  		  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	  		  		  2);
	  		  		  enableNavigation();
				} else {
					if (savePicture()) {
						// Rotate to Share. On success navigation is not restored here.
						stateMachine.fire(Trigger.RotateReady);
					} else {
						enableNavigation();
					}
				}
			} catch (IllegalStateException ex) {
				Crashlytics.log(Log.DEBUG, LOG_TAG, "save: exception: " + ex.getMessage());	
				Crashlytics.logException(ex);
				ExceptionReporter.reportException(this, ex);
				enableNavigation();
			}
		}
	}
		
	private boolean savePicture() {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "savePicture");

		try {
			// Cleared first so the failure path deletes only a file created by this attempt.
			pictureFile = null;
			pictureFile = FileUtils.getOutputMediaFile(getResources().getString(R.string.tRoute), null);

			FileOutputStream fos = new FileOutputStream(pictureFile);
			try {
				// JPEG at quality 90, the same encoding onSaveInstanceState uses for "tmpfile".
				currentBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

				fos.flush();
			} finally {
				fos.close();
			}
			
			Uri contentUri = Uri.fromFile(pictureFile);
			
			// Asks the media scanner to index the new file.
			sendBroadcast (new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			// Read by enableFrame to enable the gallery button.
			editor.putBoolean("bImageSaved", true);
			editor.apply();

			Toast.makeText(this, getResources().getString(R.string.tGuardar) + " " + pictureFile.getPath(), Toast.LENGTH_SHORT).show();

			Answers.getInstance().logCustom(new CustomEvent("Photo")
					.putCustomAttribute("Frame", "Frame " + getImageNumber())
					.putCustomAttribute("Result", "OK"));

			return true;
		} catch (Throwable ex) {
			Crashlytics.log(Log.DEBUG, LOG_TAG, "savePicture: exception: " + ex.getMessage());	
			Crashlytics.logException(ex);
			ExceptionReporter.reportException(this, ex);		
			Toast.makeText(this, getResources().getString(R.string.eErrorFichero), Toast.LENGTH_SHORT).show();

			Answers.getInstance().logCustom(new CustomEvent("Photo")
					.putCustomAttribute("Result", "Failed"));

			try {
				if (pictureFile != null) {
			    	pictureFile.delete();
				}
			} catch (Throwable ex2) {
				Crashlytics.log(Log.DEBUG, LOG_TAG, "savePicture: exception: " + ex2.getMessage());	
				Crashlytics.logException(ex2);
				ExceptionReporter.reportException(this, ex2);
			}
			return false;
		}
	}
	
	public void imageEffect(View v) {
        Crashlytics.log(Log.DEBUG, LOG_TAG, "imageEffect");

        if (!stateMachine.isInState(State.Share)) {
        	Crashlytics.log(Log.DEBUG, LOG_TAG,	"imageEffect: estado incorrecto");
        	return;
        }

        if (navigationEnabled) {
        	disableNavigation();		

        	getTracker().send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("showimageeffect").build());

        	Intent intent = new Intent(this, ImageEffectActivity.class);
        	// The effect screen gets the saved file's path. Navigation comes back through onResume
        	// when the user returns.
        	intent.putExtra("image", pictureFile.getPath());
        	startActivity(intent);
		}
    }
	
	@Override
    public void wallpaper(View v) {
        Crashlytics.log(Log.DEBUG, LOG_TAG, "wallpaper");

        if (!stateMachine.isInState(State.Share)) {
        	Crashlytics.log(Log.DEBUG, LOG_TAG,	"wallpaper: estado incorrecto");
        	return;
        }

        // Like send below, this works only in Share, where pictureFile points at the saved JPEG.
        ImageUtils.alertWallpaper(this, pictureFile.getPath(), getTracker());
    }

	@Override
	public void send(View v) {
        Crashlytics.log(Log.DEBUG, LOG_TAG, "send");

        if (!stateMachine.isInState(State.Share)) {
        	Crashlytics.log(Log.DEBUG, LOG_TAG,	"send: estado incorrecto");
        	return;
        }

	    ShareUtils.send(this, pictureFile.getPath(), getTracker());
    }


	/**
	 * Has no state check; navigation is disabled only for the duration of the call.
	 */
	public void publishFacebook(View v) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "publishFacebook");

		if (navigationEnabled) {
			disableNavigation();

			ShareUtils.publishFacebook(this, getTracker());

			enableNavigation();
		}
    }
    
    /**
     * Home-button handler, separate from the no-argument start() lifecycle hook.
     */
    public void start(View v) {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "start(View)");
    	
    	if (navigationEnabled) {
			disableNavigation();

			showInterstitialIfDue(2);
			try {
				// Every state except Frame permits Reset back to Frame; in Frame the machine
				// rejects the trigger, which lands in the catch and re-enables the buttons.
				stateMachine.fire(Trigger.Reset);
			} catch (IllegalStateException ex) {
				Crashlytics.log(Log.DEBUG, LOG_TAG, "start(View): exception: " + ex.getMessage());	
				Crashlytics.logException(ex);
				ExceptionReporter.reportException(this, ex);
				enableNavigation();
			}
    	}
    }

    public void hidePinch(View v) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "hidePinch");

		findViewById(R.id.iPinch).setVisibility(View.INVISIBLE);
	}

    
    /**
     * Toggles only the three Frame-state buttons; the other handlers check navigationEnabled
     * instead.
     */
    private void enableNavigation() {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "habilitaNavegacion");
		
		findViewById(R.id.bPhoto).setEnabled(true);
		findViewById(R.id.bSelectGallery).setEnabled(true);
		findViewById(R.id.bRotateCamera).setEnabled(true);
		navigationEnabled = true;
    }
    
    private void disableNavigation() {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "deshabilitaNavegacion");
		
		// The flag is cleared before the buttons are disabled, so handlers check it rather than
		// the button state.
		navigationEnabled = false;
		findViewById(R.id.bPhoto).setEnabled(false);
		findViewById(R.id.bSelectGallery).setEnabled(false);
		findViewById(R.id.bRotateCamera).setEnabled(false);
	}
   
    @Override
    protected void onPause() {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "onPause");
    
    	super.onPause();
    	
    	// The camera is held only in camera mode; a gallery or result screen has already released
    	// it.
    	if (cameraActive  == 2) {
			releaseCamera();
    	}
    }
    
    @Override
    protected void onResume() {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "onResume");
    	
    	super.onResume();
    	// On the first resume start() has already opened the camera.
    	if (cameraActive  == 2 && camera == null) {
			initCamera();
    	}
    	
    	// Every resume restores navigation, which also re-enables the buttons after imageEffect's
    	// screen returns.
    	enableNavigation();
    }
    
    /**
     * Can be called at any time; with no open camera it does nothing. Stopping the preview and
     * clearing the callback come before release, and both fields end up null so the null checks in
     * onResume and initCamera work.
     */
    private void releaseCamera() {
    	Crashlytics.log(Log.DEBUG, LOG_TAG, "releaseCamera");
    	
   		if (camera != null) {
   		    camera.stopPreview();
   		    camera.setPreviewCallback(null);
   		    // initCamera can fail after the open and before the preview is made.
   		    if (cameraPreview != null) {
   		        cameraPreview.getHolder().removeCallback(cameraPreview);
   		        cameraLayout.removeAllViews();
   		    }
    		camera.release(); 		

    		cameraPreview = null;
    		camera = null;
    	}
	}

    // Plays a click sound as shutter feedback.
	@Override
	public void onShutter() {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onShutter");
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onCreateOptionsMenu");
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_standard, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onOptionsItemSelected");
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onBackPressed");
		
		// Stops the shared ImageLoader's pending work before the activity finishes.
		ImageLoader.getInstance().stop();
		super.onBackPressed();
	}
	
	/**
	 * Clears both preview images and removes every zoom view added by loadImage; each image is set
	 * to null after recycleImage.
	 */
	private void cleanPreviews() {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "cleanPreviews");
		
		ImageView imagen = (ImageView) findViewById(R.id.imagenGalleries);
		ImageUtils.recycleImage(imagen);
		imagen.setImageBitmap(null);
		imagen = (ImageView) findViewById(R.id.imagenCamera);
		ImageUtils.recycleImage(imagen);
		imagen.setImageBitmap(null);
		RelativeLayout galleryPreview = (RelativeLayout) findViewById(R.id.gallery_preview);
		galleryPreview.removeAllViews();
	}

	@Override
	protected void onDestroy() {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onDestroy");
		
		// Swaps in an empty view so the inflated layout and its images are detached before
		// super.onDestroy runs.
		setContentView(new View(this));
        super.onDestroy();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	  Crashlytics.log(Log.DEBUG, LOG_TAG, "onRequestPermissionsResult");
	  
	  // Codes 1 and 2 match the requests in enableFrame and save; an empty grantResults, as on a
	  // cancelled dialog, counts as denied.
	  switch (requestCode) {
	    // Permiso de camara
	    case 1: {
	      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    	enableFrame();
	      } else {
	        Toast.makeText(this, getResources().getString(R.string.eCamara), Toast.LENGTH_SHORT).show();
	      }
	      break;
	    }
	    // Permiso de escritura
	    case 2: {
	      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    	save(null);
	      } else {
	        Toast.makeText(this, getResources().getString(R.string.eErrorFichero), Toast.LENGTH_SHORT).show();
	      }
	      break;
	    }
	  }
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onSaveInstanceState");
		
		// save our current state
		outState.putSerializable("photoStatus", (Serializable) stateMachine.getState());
		outState.putSerializable("externalPhotoFile", externalPhotoFile);
		outState.putSerializable("pictureFile", pictureFile);
		outState.putBoolean("imageLoaded", tmpfileLoaded);
			
		// The bitmap is spilled to "tmpfile" only in Rotate and only if it is not the one already
		// loaded from there unchanged. "imageLoaded" is then overwritten with true so onCreate
		// knows to read it back.
		boolean saveCurrentBitmap = false;
		if (stateMachine.isInState(State.Rotate)) {
		    Crashlytics.log(Log.DEBUG, LOG_TAG, "onSaveInstanceState: State.Rotate");	
	
		    if (!tmpfileLoaded) {
			    saveCurrentBitmap = true;
		    }
		}

		try {
		    // A null currentBitmap is not written, so "imageLoaded" keeps the field's value.
		    if (saveCurrentBitmap && currentBitmap != null) {
			    Crashlytics.log(Log.DEBUG, LOG_TAG, "onSaveInstanceState: saving tmpfile");

			    File tmpfile = new File(getCacheDir(), "tmpfile");
		    	
			    FileOutputStream fos = new FileOutputStream(tmpfile);
			    try {
				    currentBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				    fos.flush();
			    } finally {
				    fos.close();
			    }
			    outState.putBoolean("imageLoaded", true);
		    }
		} catch (IOException e) {
		    // Only I/O failures are caught; the bundle still carries the earlier values.
		    Crashlytics.log(Log.DEBUG, LOG_TAG,	"onSaveInstanceState: exception: " + e.getMessage());
		    Crashlytics.logException(e);
		}
		
		super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Crashlytics.log(Log.DEBUG, LOG_TAG, "onRestoreInstanceState");
		
		// Restoration happens entirely in onCreate; this only logs.
		super.onRestoreInstanceState(savedInstanceState);
    }
    
	@Override
	public void forward(View v) {
		// The superclass runs first, and the counter then shows its updated image number, for
		// example "4/12".
		super.forward(v);
		Crashlytics.log(Log.DEBUG, LOG_TAG, "forward");
		
        TextView tNum = (TextView) findViewById(R.id.tNum);
        tNum.setText(getImageNumber() + "/" + getResources().getInteger(R.integer.num_fotos));
	}

	@Override
	public void back(View v) {
		// Same as forward: refreshes the counter after the superclass has run.
		super.back(v);
		Crashlytics.log(Log.DEBUG, LOG_TAG, "back");
		
        TextView tNum = (TextView) findViewById(R.id.tNum);
        tNum.setText(getImageNumber() + "/" + getResources().getInteger(R.integer.num_fotos));
	}
}
