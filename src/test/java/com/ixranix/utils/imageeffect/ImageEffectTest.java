/*
 * Robolectric tests of ImageEffectActivity, which opens on the picture path in its "image" extra.
 * Robolectric cannot draw GL, so the Renderer shadow returns GPUImage's current bitmap unchanged
 * as the filtered result; instrumentedPackages lets that library class be shadowed at all. @Before
 * reports an OpenGL ES 2.0 device and writes a 40x30 JPEG to the shared folder, and each test
 * opens the activity on that file or a missing one. chooseFilter clicks the effect button and
 * picks an entry from the dialog by its label. The remaining tests cover a failed save, a filter
 * with no adjustment, an unreadable picture, the help screen and the guided tour.
 */
package com.ixranix.utils.imageeffect;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.ixranix.frames.simple.FrameScreenTest;
import com.ixranix.photoshoot.simple.funny.R;
import com.ixranix.utils.HelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallpaper shadow from FrameScreenTest records what bWallpaper sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ImageEffectTest.Renderer.class, FrameScreenTest.Wallpaper.class}, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class ImageEffectTest {

    /** The device's GPU: it hands back the picture as rendered, which Robolectric cannot draw. */
    @Implements(GPUImage.class)
    public static class Renderer {
        @RealObject GPUImage image;

        @Implementation
        protected Bitmap getBitmapWithFilterApplied() {
            // Reads GPUImage's private mCurrentBitmap, the picture the filter would be applied to.
            Bitmap current = ReflectionHelpers.getField(image, "mCurrentBitmap");
            // Bitmap.copy returns a new, immutable ARGB_8888 bitmap, so the activity never holds
            // the same object as GPUImage.
            return current.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FunnyPhotoFrames");
    private File picture;

    @Before
    public void aSavedPictureOnADeviceWithOpenGlEs2() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        // OpenGL ES versions are packed with the major number in the upper 16 bits, so 0x20000 is
        // 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        folder.mkdirs();
        picture = new File(folder, "IMG_1.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private ImageEffectActivity open(String path) {
        return Robolectric.buildActivity(ImageEffectActivity.class, new Intent().putExtra("image", path)).setup().get();
    }

    private static void chooseFilter(ImageEffectActivity activity, String name) {
        activity.findViewById(R.id.bImageEffect).performClick();
        CharSequence[] names = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // The filter is picked by its label; indexOf gives its position in the dialog's item list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(names).indexOf(name));
    }

    @Test
    public void aChosenFilterIsAdjustedAndTheFilteredPictureSavedAndSent() {
        ImageEffectActivity activity = open(picture.getPath());
        // Save stays disabled until a filter is chosen.
        assertFalse(activity.findViewById(R.id.bSave).isEnabled());
        chooseFilter(activity, "Contrast");
        assertTrue(activity.findViewById(R.id.seekBar).isEnabled());
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(100);
        GPUImageContrastFilter filter = ReflectionHelpers.getField(activity.imageView.getGPUImage(), "mFilter");
        assertEquals(2.0f, (float) ReflectionHelpers.getField(filter, "mContrast"), 0.001f);

        activity.findViewById(R.id.bSend).performClick();
        // Lists every file but the source picture, so only the filtered output is counted.
        File[] saved = folder.listFiles((dir, name) -> !name.equals("IMG_1.jpg"));
        assertEquals(1, saved.length);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file://" + saved[0].getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        activity.findViewById(R.id.bSave).performClick();
        // Save after Send still leaves one output file: no second copy is written.
        assertEquals(1, folder.listFiles((dir, name) -> !name.equals("IMG_1.jpg")).length);

        activity.findViewById(R.id.bWallpaper).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(FrameScreenTest.Wallpaper.bitmap);
    }

    @Test
    public void aSaveThatFailsSaysSoAndWritesNothing() throws Exception {
        ImageEffectActivity activity = open(picture.getPath());
        chooseFilter(activity, "Sepia");
        // Deleting the folder and putting a plain file at its path makes writing the output fail.
        picture.delete();
        folder.delete();
        new FileOutputStream(folder).close();
        activity.findViewById(R.id.bSave).performClick();
        assertEquals(activity.getString(R.string.eMemoria), ShadowToast.getTextOfLatestToast());
        assertTrue(folder.isFile());
        // Remembers the filter dialog, the last one shown, to check later that no new dialog
        // appears.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.bSend).performClick();
        activity.findViewById(R.id.bWallpaper).performClick();
        // After the failed save, Send starts no activity and Wallpaper opens no confirm dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(chooser, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFilterWithoutAnAdjusterLeavesTheSeekBarOff() {
        ImageEffectActivity activity = open(picture.getPath());
        chooseFilter(activity, "Grayscale");
        // Grayscale has no adjustment, so the seek bar stays disabled while Save becomes enabled.
        assertFalse(activity.findViewById(R.id.seekBar).isEnabled());
        assertTrue(activity.findViewById(R.id.bSave).isEnabled());
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheScreen() {
        ImageEffectActivity activity = open(new File(folder, "missing.jpg").getPath());
        // A path that cannot be read shows eMemoria and finishes the activity right away.
        assertEquals(activity.getString(R.string.eMemoria), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpShowsThePictureAndTheTourWalksTheFiveButtons() {
        ImageEffectActivity activity = open(picture.getPath());
        // RoboMenuItem stands in for a tapped menu item with the help id.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ayuda));
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help screen shows a picture in its image view, and bExit finishes it.
        assertNotNull(((ImageView) helpActivity.findViewById(R.id.image)).getDrawable());
        helpActivity.findViewById(R.id.bExit).performClick();
        assertTrue(helpActivity.isFinishing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ayuda_detallada));
        // The tour is the activity's private ShowcaseView field.
        ShowcaseView tour = ReflectionHelpers.getField(activity, "showcase");
        assertTrue(tour.isShowing());
        activity.findViewById(R.id.bImageEffect).performClick();
        // While the tour is showing, the effect button opens no filter dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Each onClick(null) moves the tour on one step: after four it still shows, and the fifth
        // closes it once a second of queued main-looper work has run.
        for (int step = 0; step < 4; step++) activity.onClick(null);
        assertTrue(tour.isShowing());
        activity.onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(tour.isShowing());
        activity.findViewById(R.id.bImageEffect).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backClosesTheTour() {
        ImageEffectActivity activity = open(picture.getPath());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ayuda_detallada));
        ShowcaseView tour = ReflectionHelpers.getField(activity, "showcase");
        // Back hides the tour after a second of looper time and does not finish the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(tour.isShowing());
        assertFalse(activity.isFinishing());
    }
}
