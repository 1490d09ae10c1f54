/*
 * Shows an image file whose path arrives in the intent extra "image", lets the user pick a
 * GPUImage filter through a chooser and tune it with a SeekBar, then save the filtered result as
 * JPEG, set it as wallpaper or share it. applyFilter installs the filter and a
 * FilterProgressHelper that the slider drives. The saved flag is cleared by filter picks and
 * slider moves and set only by a successful save, which wallpaper and send run first. While the
 * detailed help tour is shown, wait makes the actions return early.
 */
package com.ixranix.utils.imageeffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.ExceptionReporter;
import com.ixranix.utils.FileUtils;
import com.ixranix.utils.HelpActivity;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.ShareUtils;
import com.ixranix.utils.VersionUtils;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageEffectActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Set by each save call; wallpaper and send hand its path on once saved is true.
	 */
	private File savedFile;
	/**
	 * Help tour stage: reset to 0 by detailedHelp, advanced by each onClick.
	 */
	private int step;
	private String imageName;
	/**
	 * Compared by class in applyFilter, so a second pick of the same filter type keeps this
	 * instance.
	 */
	private GPUImageFilter currentFilter;
	/**
	 * Rebuilt for each newly applied filter; null until the first one, which onProgressChanged
	 * checks.
	 */
	private FilterProgressHelper progressHelper;
	private Bitmap src;
	private ShowcaseView showcase;
	private String imagePath;
	/**
	 * Package-visible so FilterSelectionHandler can request a render after a filter change.
	 */
	GPUImageView imageView;
	/**
	 * True when nothing has changed since the last save; it starts true, so save does nothing
	 * before the first edit.
	 */
	boolean saved = true;
	/**
	 * True while the detailed help tour is shown; the button handlers and the slider return early
	 * while it is set.
	 */
	private boolean wait = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onCreate");
		
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_imageeffect);
		imageView = (GPUImageView) findViewById(ViewIds.gpuimage);
		SeekBar bar = (SeekBar) findViewById(ViewIds.seekBar);
		bar.setOnSeekBarChangeListener(this);

		// The slider, tFilter and the three output buttons stay disabled until applyFilter enables
		// them.
		findViewById(ViewIds.seekBar).setEnabled(false);
		findViewById(ViewIds.tFilter).setEnabled(false);
		findViewById(ViewIds.bSave).setEnabled(false);
		findViewById(ViewIds.bWallpaper).setEnabled(false);
		findViewById(ViewIds.bSend).setEnabled(false);
		
	    Bundle extras = getIntent().getExtras();
	    imagePath = extras.getString("image");
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onCreate: imagePath: " + imagePath);
		// finish only asks for the activity to close; this method keeps running, so the decode
		// below still executes.
		if (imagePath == null) {
			Toast.makeText(this, getResources().getString(StringIds.eMemoria), Toast.LENGTH_SHORT).show();
			finish();			
		}
		// Catching Throwable also traps Errors such as OutOfMemoryError, which decoding a large
		// image file can raise.
		try {
	        src = BitmapFactory.decodeFile(imagePath);
			imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
			imageView.setImage(src);
			if (src == null) {
				Toast.makeText(this, getResources().getString(StringIds.eMemoria), Toast.LENGTH_SHORT).show();
				Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onCreate: src is null");
				finish();			
			}
		} catch (Throwable e) {
			Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onCreate: exception: " + e.getMessage());
			Crashlytics.logException(e);
			ExceptionReporter.reportException(this, e);
			Toast.makeText(this, getResources().getString(StringIds.eMemoria), Toast.LENGTH_SHORT).show();
			finish();			
		}
		
		start();
		new ActivityHolder(this);
		
	}

    // Switches to the given filter unless a filter of the same class is already applied
	void applyFilter(GPUImageFilter filter) {
		// Because && binds tighter than ||, a filter is installed when none is set yet, or when
		// the new one is non-null and of another class; picking sepia while sepia is active
		// changes nothing and keeps the adjusted instance.
		if(currentFilter == null || filter != null && !currentFilter.getClass().equals(filter.getClass())) {
			currentFilter = filter;
			imageView.setFilter(currentFilter);
			progressHelper = new FilterProgressHelper(currentFilter);

			Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "switchFilterTo: " + filter.getClass().getSimpleName());
			// Slider and tFilter are enabled only when the helper reports the filter adjustable,
			// while save, wallpaper and send become usable once any filter is applied.
			findViewById(ViewIds.seekBar).setEnabled(progressHelper.isAdjustable());
			findViewById(ViewIds.tFilter).setEnabled(progressHelper.isAdjustable());
			findViewById(ViewIds.bSave).setEnabled(true);
			findViewById(ViewIds.bWallpaper).setEnabled(true);
			findViewById(ViewIds.bSend).setEnabled(true);
		}
	}
	
	public void imageEffect(View view) {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "imageEffect");
		if (wait) return;
		GPUImageFilterTools.showFilterChooser(this, new FilterSelectionHandler(this));
	}

	public void save(View view) {
		if (wait) return;
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "save");
		// Nothing is written when there is no change since the last save.
		if (saved) return;
		getTracker().send(new HitBuilders.EventBuilder()
			    .setCategory("ui_action")
			    .setAction("button_press")
			    .setLabel("saveimageeffect")
			    .build());
	    try {
	    	// The target file comes from FileUtils, given the tRoute string resource and
	    	// imageName.
	    	savedFile = FileUtils.getOutputMediaFile(getResources().getString(StringIds.tRoute),imageName);
	        FileOutputStream out = new FileOutputStream(savedFile);
	        // JPEG at quality 90; the stream is closed on failure too.
	        try {
	            Bitmap b = imageView.getGPUImage().getBitmapWithFilterApplied();
	            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
	            out.flush();
	        } finally {
	            out.close();
	        }
	        Uri uri = Uri.fromFile(savedFile);
	        // The media scanner broadcast makes the new file visible to gallery apps.
	        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	        Toast.makeText(this, getResources().getString(StringIds.tGuardar) + " " + savedFile.getPath(), Toast.LENGTH_SHORT).show();	        
	        // Reached only after the write and the broadcast succeed, so wallpaper and send can
	        // test saved to learn whether this call worked.
	        saved = true;
	    } catch (Exception e) {
			Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "save: exception: " + e.getMessage());
			Crashlytics.logException(e);
			ExceptionReporter.reportException(this, e);
			Toast.makeText(this, getResources().getString(StringIds.eMemoria), Toast.LENGTH_SHORT).show();	        
	    } 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onCreateOptionsMenu");
		
		// The boolean resource enabledHelp picks the menu with help entries or the standard one.
		if (getResources().getBoolean(ConfigIds.enabledHelp)) {
			getMenuInflater().inflate(MenuIds.menu_help, menu);
		} else {
			getMenuInflater().inflate(MenuIds.menu_standard, menu);
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onDestroy");
		// Swapping in an empty View detaches the layout and its GPUImageView, and clearing src
		// drops this activity's reference to the decoded bitmap.
		setContentView(new View(this));
		src = null;
		super.onDestroy();
	}

	public void wallpaper(View view) {
		if (wait) return;
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "wallpaper");
		// The save happens first so savedFile points at the current edit; a failed save has
		// already said so and stops here.
		if (!saved) save(view);
		if (!saved) return;
		ImageUtils.alertWallpaper(this, savedFile.getPath(),getTracker());
	}
	
	public void send(View view) {
		if (wait) return;
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "send");
		// Same save-then-check as wallpaper, so ShareUtils always gets the file just written.
		if (!saved) save(view);
		if (!saved) return;
		ShareUtils.send(this, savedFile.getPath(),getTracker());
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so progress set by code counts as an edit too.
		if (wait) return;
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onProgressChanged");
		// progressHelper is null until a filter is chosen, but the view still re-renders and the
		// image counts as changed.
		if (progressHelper != null) progressHelper.setProgress(progress);
		imageView.requestRender();
		saved = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onOptionsItemSelected");

		boolean result;
		// Detailed help uses the step-by-step showcase when VersionUtils.isShowcaseSupported
		// allows it and otherwise falls back to the plain help screen.
		if (item.getItemId() == ViewIds.menu_ayuda_detallada) {
			Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onOptionsItemSelected: menu_ayuda_detallada");
			getTracker().send(new HitBuilders.EventBuilder()
					    .setCategory("ui_action")
					    .setAction("menu_press")
					    .setLabel("detailed_help")
					    .build());
			Answers.getInstance().logCustom(new CustomEvent("Help")
					.putCustomAttribute("Type", "Detailed"));

			if (VersionUtils.isShowcaseSupported()) {
				detailedHelp();
			} else {
				help();
			}
			
			result=true;
		} else if (item.getItemId() == ViewIds.menu_ayuda) {
			Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onOptionsItemSelected: menu_ayuda");
			getTracker().send(new HitBuilders.EventBuilder()
				    .setCategory("ui_action")
				    .setAction("menu_press")
				    .setLabel("help")
				    .build());
			Answers.getInstance().logCustom(new CustomEvent("Help")
					.putCustomAttribute("Type", "General"));
			help();
			result=true;
		} else {
			result=super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void help() {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "help");
		Intent intent = new Intent(this, HelpActivity.class);
	    // HelpActivity gets the background drawable id through the "imageResource" extra.
	    intent.putExtra("imageResource", DrawableIds.help_background);
	    startActivity(intent);
	}

	private void detailedHelp() {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "detailedHelp");
		// Resetting step before showing makes the first click move on to the seek bar; wait blocks
		// the editing actions until the tour ends.
		step = 0;
		wait = true;
		ViewTarget target = new ViewTarget(ViewIds.bImageEffect, this);
		showcase = new ShowcaseView.Builder(this)
		    .setTarget(target)
		    .setContentTitle(getResources().getString(StringIds.frameContentTitleImageEffect))
		    .setContentText(getResources().getString(StringIds.frameContentDetailImageEffect))
		    .setOnClickListener(this)
		    .setStyle(StyleIds.CustomShowcaseTheme2)
		    .build();
		RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toolbarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Converts 12 dp to pixels, truncating: density 2.0 gives 24, density 1.33 gives 15.96 and
        // so 15.
        int margin = Float.valueOf(12 * getResources().getDisplayMetrics().density).intValue();
        toolbarLayoutParams.setMargins(margin, margin, margin, margin);
	    showcase.setButtonText(getString(StringIds.bNext));
	    showcase.setButtonPosition(toolbarLayoutParams);
	}	

	@Override
	public void onClick(View view) {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onClick(View)");
		
		// Each click on the showcase button moves the help to the next control
        switch(step) {
            // Clicks with step 0 to 3 move the spotlight to the seek bar, bSave, bWallpaper and
            // bSend, and the fifth click closes the tour.
            case 0:
        		ViewTarget target = new ViewTarget(ViewIds.seekBar,this);
        		showcase.setShowcase(target, true);
        		showcase.setContentTitle(getResources().getString(StringIds.frameContentTitleSeekBar));
        		showcase.setContentText(getResources().getString(StringIds.frameContentDetailSeekBar));
                break;
            case 1:
        		ViewTarget target1 = new ViewTarget(ViewIds.bSave,this);
        		showcase.setShowcase(target1, true);
        		showcase.setContentTitle(getResources().getString(StringIds.frameContentTitleSave));
        		showcase.setContentText(getResources().getString(StringIds.frameContentDetailSave));
                break;
            case 2:
        		ViewTarget target2 = new ViewTarget(ViewIds.bWallpaper,this);
        		showcase.setShowcase(target2, true);
        		showcase.setContentTitle(getResources().getString(StringIds.frameContentTitleWallpaper));
        		showcase.setContentText(getResources().getString(StringIds.frameContentDetailWallpaper));
                break;
            case 3:
        		ViewTarget target3 = new ViewTarget(ViewIds.bSend,this);
        		showcase.setShowcase(target3, true);
        		showcase.setContentTitle(getResources().getString(StringIds.frameContentTitleSend));
        		showcase.setContentText(getResources().getString(StringIds.frameContentDetailSend));
                break;
            case 4:
            	// Closing clears wait so the buttons and slider respond again, and drops the
            	// showcase reference.
            	showcase.hide();
        		wait = false;
        		showcase = null;
                break;
        }
        // Incremented after every case, including the closing one; detailedHelp resets it to 0 for
        // the next tour.
        step++;
	}
	
	@Override
	public void onBackPressed() {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onBackPressed");
		// With the tour showing, back closes it the same way step 4 does instead of leaving the
		// screen.
		if (wait) {
        	showcase.hide();
    		wait = false;
    		showcase = null;
	   	} else {
	   		super.onBackPressed();
	   	}
	}

}
