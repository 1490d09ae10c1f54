package com.ixranix.utils.foto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.ExceptionReporter;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.ObjectSerializer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Photo viewer screen that steps through drawables named by the prefijo_foto string plus a 1-based
 * number, up to the num_fotos integer resource. It also keeps a per-image favorites flag array,
 * which is saved to savedata.dat when the activity is destroyed.
 */
public class FotoActivity extends BaseActivity implements DialogInterface.OnClickListener{

	// Global fields
	private boolean imageLoaded=false;
	/**
	 * When true, computeScreenSize leaves the b1 view's height out of the available-height
	 * calculation.
	 */
	private boolean bannerHidden;

	/**
	 * When true, forward, back and favorites skip images whose flag in favorites is false. It is
	 * only switched on while favoriteCount is above zero.
	 */
	private boolean favoritesOnly=false;
	/**
	 * Indexed by imageNumber-1, so its length must be at least num_fotos, or indexing throws. A
	 * deserialized array is used as is, whatever its length.
	 */
	private boolean[] favorites;
	/**
	 * Number of true entries in favorites, kept in step by markFavorite. It is restored from the
	 * "iFavorites" preference, not recounted from the array.
	 */
	private int favoriteCount=0;
	
	/**
	 * 1-based image index in the range 1..num_fotos. Both the drawable name and
	 * favorites[imageNumber-1] depend on that range.
	 */
	private int imageNumber;
	
	/**
	 * Available size for the main image. An x of 0 means it has not been computed yet, and
	 * computeScreenSize then computes it once.
	 */
	protected Point screenSize;
	
	public FotoActivity() {
		super();
		// member initializations
		this.screenSize= new Point();
		bannerHidden=false;
	}
	
	/**
	 * Sets bannerHidden, which only changes a later computeScreenSize calculation if screenSize.x is
	 * still 0 when it runs.
	 */
	protected void hideBanner() {
		bannerHidden=true;
	}

	/**
	 * Returns the current image number.
	 */
	protected int getImageNumber() {
		return this.imageNumber;
	}

	/**
	 * Shows the current image once the base start has run.
	 */
	@Override
	protected void start() {		
		Crashlytics.log(Log.DEBUG, "FotoActivity", "start");
		super.start();
		updateImage();
	}
	
	/**
	 * Restores favorites, the favorite count and the current image before enabling ads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Crashlytics.log(Log.DEBUG, "FotoActivity", "onCreate");
		super.onCreate(savedInstanceState);
		
		// Get the saved data
		// restore the serialized objects				
		String initialSerialized = ObjectSerializer.readFromFile(getApplicationContext(), "savedata.dat");


		// no saved data yet
		if ((initialSerialized == null) || (initialSerialized.equalsIgnoreCase(""))){				
			// create empty array
			this.favorites=new boolean[getResources().getInteger(IntegerIds.num_fotos)];
		} else {
			// deserialize the saved string
			Object deserialized = ObjectSerializer.deserializeFromString(initialSerialized);

			// check that it is the expected type
			if (deserialized instanceof boolean[]){
				// If the saved object is not a boolean[], favorites stays null, and the later
				// favorites[...] accesses will throw. An array saved for another photo count is
				// resized to the current one.
				this.favorites=Arrays.copyOf((boolean[])deserialized, getResources().getInteger(IntegerIds.num_fotos));
			}			
		}
		
		// restore the counters				
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Restored separately from the array, so it only matches the array if both were saved
		// together in onDestroy.
		this.favoriteCount=preferences.getInt("iFavorites", 0);			
		// Defaults to 1, so a first run starts at the first image.
		this.imageNumber=preferences.getInt("cuentaImagen",1);
		
		// safe to start from 1
		if(this.imageNumber>getResources().getInteger(IntegerIds.num_fotos)){
			// Guards against a saved number beyond the current num_fotos. A value of 0 or below is
			// not corrected here.
			this.imageNumber=1;
		}
		
		// try to enable ads
		this.enableAds();
	}
	
	/**
	 * Computes screenSize only once: the window height minus a 25dp margin and the measured
	 * heights of the toolbar, adView, lFav and, unless bannerHidden is set, b1. For example, 1920
	 * px minus 75 px (25dp at density 3) minus a 168 px toolbar gives 1677 before the other views
	 * are subtracted.
	 */
	protected void computeScreenSize(){
		
		if (this.screenSize.x==0){		
			Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize");
			
			// retrieve screen dimensions
			DisplayMetrics displaymetrics = new DisplayMetrics();
		    this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		    int screenHeight = displaymetrics.heightPixels;
		    int screenWidth = displaymetrics.widthPixels;
		    Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize: initial width: " + screenWidth);
			Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize: initial height: " + screenHeight);
						
			// take into account some margin
			screenHeight=screenHeight-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		    
			// substract toolbar
		    View toolbar = findViewById(com.ixranix.utils.foto.ViewIds.toolbar);
			if (toolbar!=null){
				// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight returns the view's
				// wanted height even before layout.
				toolbar.measure(0, 0);
				screenHeight=screenHeight-toolbar.getMeasuredHeight();
			}
			
			// substract ad
		    View adView = findViewById(com.ixranix.utils.foto.ViewIds.adView);
			if( adView!=null){
				adView.measure(0, 0);
				screenHeight=screenHeight-adView.getMeasuredHeight();
			}
			
			// now substract the favorites layout
			View favLayout=findViewById(com.ixranix.utils.foto.ViewIds.lFav);
			if (favLayout!=null){
				favLayout.measure(0, 0);
				screenHeight=screenHeight-favLayout.getMeasuredHeight();						
			}
			
			// now substract the b1 view unless it is hidden
			if ( !this.bannerHidden){
				View bannerView = findViewById(com.ixranix.utils.foto.ViewIds.b1);
				if (bannerView!=null){
					bannerView.measure(0, 0);
					screenHeight=screenHeight-bannerView.getMeasuredHeight();						
				}
			}
			
			Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize: final width: " + screenWidth);
			Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize: final height: " + screenHeight);

			// Stored even if the subtractions made the height negative. Because x is now non-zero,
			// later calls skip this block.
			this.screenSize=new Point(screenWidth, screenHeight);
		}
	}
	
	/**
	 * Saves the current image number, updates the favorite icon and loads the current image scaled
	 * to screenSize. An OutOfMemoryError is reported and shown as a toast instead of crashing.
	 */
	protected void updateImage() {
		
		// debug
		Crashlytics.log(Log.DEBUG, "FotoActivity", "actualizaImagen");
		
		// remember the current image
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putInt("cuentaImagen", this.imageNumber);
		// apply() writes asynchronously, so the position is remembered without blocking the UI
		// thread.
		editor.apply();										
		
		// Only OutOfMemoryError is caught, so any other failure while loading propagates to the
		// caller.
		try{
			
			// get the reference to the fav button
	    	final ImageView fBook;		 
	        fBook = (ImageView) findViewById(com.ixranix.utils.foto.ViewIds.bFav);
	        
	        // null sometimes
	        if (fBook!=null){
	        	
	        	// show whether the image is a favorite
	        	if (this.favorites[this.imageNumber-1]){
	    			// bookmark marks a favorite; bookmarkbw marks an image that is not one.
	    			ImageUtils.applySampledResourceToFit(this.getResources(), DrawableIds.bookmark, fBook, true);
	    		} else {
	    			ImageUtils.applySampledResourceToFit(this.getResources(), DrawableIds.bookmarkbw, fBook, true);
	    		}
	        }
	        
	        // generate resource id
			String nombreImagen=getResources().getString(StringIds.prefijo_foto)+this.imageNumber;						
									
			// obtain the image view
	        ImageView image=(ImageView)findViewById(com.ixranix.utils.foto.ViewIds.imagen);
	        	        	        
	        // compute the available screen size
			computeScreenSize();
			
	        // load the image so that it fills the screen	  
			ImageUtils.applySampledResource(getResources(), getResources().getIdentifier(nombreImagen, "drawable", this.getPackageName()), this.screenSize.x, this.screenSize.y, image, true);
			
			// loaded okay
			this.imageLoaded=true;
			
		} catch (OutOfMemoryError e){
			Crashlytics.log(Log.DEBUG, "FotoActivity", "actualizaImagen: exception: " + e.getMessage());
			Crashlytics.logException(e);
			ExceptionReporter.reportException(this, e);
			// tell user memory error
			Toast toast = Toast.makeText(this, getResources().getString(StringIds.eMemoria), Toast.LENGTH_SHORT);					
			toast.show();	
		}		
	}
	
	/**
	 * Advances imageNumber by one and wraps past num_fotos back to 1.
	 */
	private void nextImage() {
		// next image number
    	this.imageNumber=this.imageNumber+1;
		// safety
		if(this.imageNumber>getResources().getInteger(IntegerIds.num_fotos)){
			this.imageNumber=1;
		}
	}
	
	/**
	 * Steps imageNumber back by one and wraps from 0 to num_fotos.
	 */
	private void previousImage() {
		// go back
    	this.imageNumber=this.imageNumber-1;
    	// safety
		if(this.imageNumber==0){
			this.imageNumber=getResources().getInteger(IntegerIds.num_fotos);
		}
	}

	/**
	 * Moves to the next image, or to the next favorite when favoritesOnly is set, then shows it.
	 */
	public void forward( View view) {
		
		// debug this
		Crashlytics.log(Log.DEBUG, "FotoActivity", "forward");
		
		// Get tracker.
    	Tracker t = this.getTracker();
    	// Build and send an Event.
    	t.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("forward").build());
    	
    	// next image number
    	this.nextImage();
		// The loop ends only if at least one flag in favorites is true. favoritesOnly being set
		// relies on favoriteCount being above zero.
		if (this.favoritesOnly){	    		
    		// if the images should only be favorites, keep going
    		while (!this.favorites[this.imageNumber-1]){
    			this.nextImage();
    		}
    	}
		
    	// update the image
    	updateImage();
    	
	 }
	
	 /**
	  * Moves to the previous image, or to the previous favorite when favoritesOnly is set, then
	  * shows it.
	  */
	 public void back( View view) {
		// debug this
		Crashlytics.log(Log.DEBUG, "FotoActivity", "back");
		
		// Get tracker.
    	Tracker t = this.getTracker();
    	// Build and send an Event.
    	t.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("back").build());		 
    	
    	// go back
    	this.previousImage();
    	if (this.favoritesOnly){	    		
    		// if the images should only be favorites, keep going
    		while (!this.favorites[this.imageNumber-1]){
    			// Wraps backwards, so with a single favorite the loop lands back on that same
    			// image.
    			this.previousImage();
    		}
    	}
    	// update the image
    	updateImage();		
    }   
	 
	 /**
	  * Asks for confirmation only once an image has been shown. The answer is handled in onClick.
	  */
	 public void wallpaper( View view) {
		 // debug it
		 Crashlytics.log(Log.DEBUG, "FotoActivity", "wallpaper");
		 
		 // imageLoaded stays false if the first load failed, so no dialog is shown.
		 if (imageLoaded){
			 // ask for confirmation					
			 AlertDialog dialog = new AlertDialog.Builder(this).create();
			 dialog.setTitle(getResources().getString(StringIds.tWallpaperT));
			 dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), this );
			 dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), this );
			 dialog.setMessage(getResources().getString(StringIds.tWallpaperD));
			 dialog.show();
		 }
	 }
	 
	/**
	 * Copies the current image's raw resource bytes to a cache file and offers it through a share
	 * chooser.
	 */
	public void send( View view) {
		 
		// debug
		Crashlytics.log(Log.DEBUG, "FotoActivity", "send");
		
		// Get tracker.
    	Tracker t = this.getTracker();
    	// Build and send an Event.
    	t.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("send").build());
		
    	
		if (imageLoaded){
    		// Send picture
    		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	    	intent.setType("image/jpeg");
	    	intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(StringIds.tEnviaImagenT));					    	    					    	    
	    		    		    		        
	        // try to open the file
	        boolean copySuccessful=true;
	        String prefijo=getResources().getString(StringIds.prefijo_foto);
	        // Uses one fixed cache file name, so each send overwrites the previous copy.
	        File theFile = new File(getCacheDir(), prefijo + ".jpg");
	         
	        try {
	        	Resources resources = this.getResources();	        	            
	        	InputStream in = null;
	        	int resourceID=resources.getIdentifier(prefijo + this.imageNumber, "drawable", getPackageName());
	        	in = resources.openRawResource(resourceID);
	        	FileOutputStream fos = new FileOutputStream(theFile);

	        	BufferedInputStream isBackground = new BufferedInputStream(in);
	        	BufferedOutputStream out = new BufferedOutputStream(fos);
	        	byte[] buf = new byte[1024];
	        	int len;
	        	// Copies in 1 KB chunks until read returns -1 at end of stream.
	        	while((len = isBackground.read(buf, 0, buf.length)) != -1){
	        		out.write(buf, 0, len);
	        	}
	        	isBackground.close();
	        	out.close(); 
	    	} catch (Exception e) {
				Crashlytics.log(Log.DEBUG, "FotoActivity", "send: exception: " + e.getMessage());
				Crashlytics.logException(e);
				ExceptionReporter.reportException(this, e);
				// tell user the file could not be written
				Toast toast = Toast.makeText(this, getResources().getString(StringIds.eErrorFichero), Toast.LENGTH_SHORT);					
				toast.show();	
	        	copySuccessful=false;
	        }
	        
	        // The stream extra is only attached after a full copy, so a partial file is never
	        // shared.
	        if (copySuccessful){
	        	// location
	        	// The cache is private, so other apps are granted the file through the provider.
	        	intent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", theFile));
	        	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        
		    	// mensaje
		    	intent.putExtra(android.content.Intent.EXTRA_TEXT,  getResources().getString(StringIds.tEnviaImagenD1) + " " + getResources().getString(StringIds.app_name)
		                + getResources().getString(StringIds.tEnviaImagenD2) + getResources().getString(StringIds.tApp)+ getPackageName());					   
		    		     	    	
		    	// send Intent
				try {
					startActivity(Intent.createChooser(intent, getResources().getString(StringIds.tEnviarCorreo)));
				}catch (android.content.ActivityNotFoundException e){
					Crashlytics.log(Log.DEBUG, "FotoActivity", "send: exception: " + e.getMessage());
					Crashlytics.logException(e);
					ExceptionReporter.reportException(this, e);
					// tell user there is no app to send with
					Toast toast = Toast.makeText(this, getResources().getString(StringIds.eErrorCorreo), Toast.LENGTH_SHORT);					
					toast.show();					
				}
	        }
    	}			 	
	 }

	/**
	 * Only BUTTON_POSITIVE sets the wallpaper; cancelling does nothing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// debug it
		Crashlytics.log(Log.DEBUG, "FotoActivity", "onClick");
		
		switch (which){	
			case DialogInterface.BUTTON_POSITIVE:	
				// track the wallpaper if the user clicks ok
				Tracker t = this.getTracker();
				t.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("wallpaper").build());
				
				// apply the background
				try {
					String resourceName=getResources().getString(StringIds.prefijo_foto) + this.imageNumber;
					Bitmap backdrop=BitmapFactory.decodeResource(this.getResources(), this.getResources().getIdentifier(resourceName, "drawable", this.getPackageName()));
					ImageUtils.setWallpaperBitmap(this, backdrop);
				} catch (Throwable e) {
					Crashlytics.log(Log.DEBUG, "FotoActivity", "onClick exception: " + e.getMessage());
					Crashlytics.logException(e);
					ExceptionReporter.reportException(this, e);
					// tell user the wallpaper could not be set
					Toast toast = Toast.makeText(this, getResources().getString(StringIds.eWallpaper), Toast.LENGTH_SHORT);					
					toast.show();	
				}
			}	
	}
	
	/**
	 * Toggles the current image's favorite flag and keeps favoriteCount in step. Removing the last
	 * favorite also turns off favoritesOnly, so the skip loops can never run with no favorites.
	 */
	public void markFavorite( View view) {			
		
		// debug this
		Crashlytics.log(Log.DEBUG, "FotoActivity", "markFavorite");
		
		Tracker t = this.getTracker();
		t.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("markfavorite").build());
			
		ImageView fBook;
    	fBook = (ImageView) findViewById(com.ixranix.utils.foto.ViewIds.bFav);
		
		if (this.favorites[this.imageNumber-1]){
			this.favorites [this.imageNumber-1]=false;				
			this.favoriteCount--;
			ImageUtils.loadImage(getResources(), fBook, DrawableIds.bookmarkbw);
			if (this.favoriteCount==0){
				this.favoritesOnly=false;
				ImageView bFolder = (ImageView)findViewById(com.ixranix.utils.foto.ViewIds.bFavFolder);
				ImageUtils.loadImage(getResources(), bFolder, DrawableIds.folderbookmarkbw);
			}
		} else {
			this.favorites [this.imageNumber-1]=true;
			this.favoriteCount++;
			ImageUtils.loadImage(getResources(), fBook, DrawableIds.bookmark);
		}
	}
	
	/**
	 * Toggles favorites-only browsing. It turns on only if at least one favorite exists, and then
	 * jumps forward to the first favorite from the current image.
	 */
	public void favorites( View view) {
		// debug this
		Crashlytics.log(Log.DEBUG, "FotoActivity", "favorites");
		
    	// Get tracker.
    	Tracker t = this.getTracker();
    	// Build and send an Event.
    	t.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel("favorites").build());
    	
		ImageView bFolder = (ImageView)findViewById(com.ixranix.utils.foto.ViewIds.bFavFolder);
		
		if (this.favoritesOnly){		
			this.favoritesOnly=false;
			ImageUtils.loadImage(getResources(), bFolder, DrawableIds.folderbookmarkbw);
		} else {
			if (this.favoriteCount>0){
				this.favoritesOnly=true;
				ImageUtils.loadImage(getResources(), bFolder, DrawableIds.folderbookmark);	
				// go to the first favorite
				while (!this.favorites[this.imageNumber-1]){
	    			this.nextImage();
	    		}
		    	// update the image
		    	updateImage();
			} else {	
				// tell user there are no favorites
				Toast toast = Toast.makeText(this, getResources().getString(StringIds.eFavorites), Toast.LENGTH_SHORT);					
				toast.show();					
					
			}
		}
	}
	
	/**
	 * Saves the favorites array, then recycles the image bitmap and replaces the content view
	 * before the base teardown runs.
	 */
	@Override
	protected void onDestroy(){
		// debug this
		Crashlytics.log(Log.DEBUG, "FotoActivity", "onDestroy");
		
		// Save the favorites array
		String serialized=ObjectSerializer.serializeToString(this.favorites);
		// favoriteCount is only written when serialization gave text, which keeps it paired with
		// the array that was saved.
		if ((serialized==null) || (serialized.equalsIgnoreCase(""))) {							
			ObjectSerializer.writeToFile(getApplicationContext(), "", "savedata.dat");					
		} else {							
			ObjectSerializer.writeToFile(getApplicationContext(), serialized, "savedata.dat");
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("iFavorites", this.favoriteCount);
			editor.apply();
		}		
		
		// destroy all bitmap references
		ImageView image = (ImageView) findViewById(com.ixranix.utils.foto.ViewIds.imagen);
		// Recycles the image bitmap first, then setContentView detaches the old view tree from the
		// window.
		ImageUtils.recycleImage(image);
		
		// destroy content
		View blankView = new View(this);	        
		setContentView(blankView);
		
		// super
		super.onDestroy();		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		Crashlytics.log(Log.DEBUG, "FotoActivity", "onCreateOptionsMenu");
		
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(com.ixranix.utils.foto.MenuIds.menu_main_settings, menu);		
		return super.onCreateOptionsMenu(menu);		
	}
	
	/**
	 * Refreshes the folder icon to match favoritesOnly when the screen comes back.
	 */
	@Override
	protected void onResume() {
		Crashlytics.log(Log.DEBUG, "FotoActivity", "onResume");
		super.onResume();
		
		ImageView bFolder = (ImageView)findViewById(com.ixranix.utils.foto.ViewIds.bFavFolder);
		if (bFolder!=null){
			if (!this.favoritesOnly){
				ImageUtils.loadImage(getResources(), bFolder, DrawableIds.folderbookmarkbw);
			} else {
				ImageUtils.loadImage(getResources(), bFolder, DrawableIds.folderbookmark);
			}
		}
	}
}
