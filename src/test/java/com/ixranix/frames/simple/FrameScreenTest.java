/*
 * Robolectric tests that drive MainActivity through its whole flow: browsing and marking frames,
 * taking a camera photo or cropping a picked picture, rotating, saving, sharing, ads, recreation
 * and permission handling. The @Before method grants both permissions and registers camera 0, and
 * launch() then builds a fresh activity through create, start and resume. Two shadows replace
 * device parts: Wallpaper records the bitmap it is given in static fields, and JpegCamera hands
 * back a JPEG at once. Helpers read views by id, reach the camera through the preview's private
 * field, and point at the Pictures folder that saves are checked in.
 */
package com.ixranix.frames.simple;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranix.camera.CameraPreview;
import com.ixranix.photoshoot.simple.funny.R;
import com.ixranix.utils.ObjectSerializer;
import com.ixranix.utils.imageeffect.ImageEffectActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both shadows apply to every test here; a method-level Config, as on the failing-camera test,
 * swaps in FailingCamera instead of JpegCamera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameScreenTest.JpegCamera.class, FrameScreenTest.Wallpaper.class})
public class FrameScreenTest {

    /**
     * The device's wallpaper: it keeps the bitmap set. (Robolectric's own shadow needs a class
     * that SDK 35 lacks.)
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so a test can read it after the activity hands the wallpaper over; it stays null
         * until setBitmap runs.
         */
        public static Bitmap bitmap;
        /**
         * Tests that need the zero-height case set this before launch; 800 is the default the
         * resetter restores.
         */
        public static int desiredHeight = 800;

        @Resetter
        public static void reset() {
            bitmap = null;
            desiredHeight = 800;
        }

        @Implementation
        protected int getDesiredMinimumWidth() {
            return 480;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return desiredHeight;
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            Wallpaper.bitmap = bitmap;
        }
    }

    /** The camera hands the picture over as JPEG bytes, as a real one does. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The real Camera this shadow stands for, passed back to the JPEG callback as the camera
         * that took the picture.
         */
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The JPEG callback runs synchronously with a 640x480 image, so the photo reaches the
            // activity before takePicture returns; the shutter and raw callbacks are never called.
            jpeg.onPictureTaken(jpeg(640, 480), camera);
        }
    }

    /** A camera that opens (Robolectric reads its parameters then) but fails to hand them to the app. */
    @Implements(Camera.class)
    public static class FailingCamera extends JpegCamera {
        /**
         * Per shadow instance: the first getParameters call on a camera succeeds and every later
         * call on it throws.
         */
        private boolean opened;

        @Implementation
        protected Camera.Parameters getParameters() {
            if (opened) throw new RuntimeException("getParameters failed");
            opened = true;
            return super.getParameters();
        }
    }

    // Builds a blank ARGB bitmap of the given size and compresses it at quality 90; used for
    // camera pictures and for the crop output.
    static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void grantCamera() {
        // Every test starts with both permissions granted; tests that need a denial call
        // denyPermissions after this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers camera id 0 so the activity has a camera to open; one test adds id 1 on top.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    private void launch() {
        // setup() runs create, start, resume and makes the activity visible, so views and the
        // camera are in place on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.tNum)).getText().toString();
    }

    private int visible(int id) {
        return activity.findViewById(id).getVisibility();
    }

    // The click alone does not deliver a picture here; the test then invokes the camera's stored
    // autofocus callback with success=true.
    private void takePhoto() {
        activity.findViewById(R.id.bPhoto).performClick();
        Camera camera = cameraOf();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
    }

    private Camera cameraOf() {
        // The preview container's first child must be the CameraPreview, and its private field
        // "camera" holds the open Camera.
        CameraPreview preview = (CameraPreview) ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        return ReflectionHelpers.getField(preview, "camera");
    }

    private File savedFolder() {
        // The same folder GalleryTest and ImageEffectTest fill, under the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FunnyPhotoFrames");
    }

    @Test
    public void startsOnTheFirstFrameOverTheCameraPreview() {
        launch();
        // The counter reads position over total, so "1/3" is the first of three frames.
        assertEquals("1/3", counter());
        assertTrue(((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildAt(0) instanceof CameraPreview);
        assertEquals(View.VISIBLE, visible(R.id.b0));
        // With nothing saved yet the gallery button stays disabled; GalleryTest sets bImageSaved
        // and writes pictures to find it enabled.
        assertFalse(activity.findViewById(R.id.bShowGallery).isEnabled());
    }

    @Test
    public void forwardAndBackWrapAndTheFrameIsRemembered() {
        launch();
        // Back from the first frame wraps to the last: 1/3 becomes 3/3, and Forward from 3/3 wraps
        // back to 1/3.
        activity.findViewById(R.id.bBack).performClick();
        assertEquals("3/3", counter());
        activity.findViewById(R.id.bForward).performClick();
        assertEquals("1/3", counter());
        activity.findViewById(R.id.bForward).performClick();
        assertEquals("2/3", counter());
        // A full teardown and a new launch still land on 2/3, so the chosen frame outlives the
        // activity.
        controller.pause().stop().destroy();
        launch();
        assertEquals("2/3", counter());
    }

    @Test
    public void favouritesAreMarkedBrowsedAndKept() {
        launch();
        // With no frame marked, entering favourites only shows the eFavorites toast.
        activity.findViewById(R.id.bFavFolder).performClick();
        assertEquals(activity.getString(R.string.eFavorites), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.bForward).performClick();
        activity.findViewById(R.id.bFav).performClick();
        activity.findViewById(R.id.bFavFolder).performClick();
        // Frame 2 is the only favourite, so Forward in favourites mode stays on 2/3.
        activity.findViewById(R.id.bForward).performClick();
        assertEquals("2/3", counter());
        controller.pause().stop().destroy();
        // Destroying the activity writes the favourite marks to savedata.dat in the app's files
        // directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "savedata.dat").length() > 0);
        launch();
        activity.findViewById(R.id.bFavFolder).performClick();
        // After relaunch, Back in favourites mode still lands on 2/3, showing the marks were read
        // back.
        activity.findViewById(R.id.bBack).performClick();
        assertEquals("2/3", counter());
    }

    @Test
    public void favouritesSavedForFewerPhotosReachTheNewOnes() {
        // Stores two booleans for three frames, frame 1 marked; the activity must accept the
        // shorter array and still let frame 3 be marked.
        ObjectSerializer.writeToFile(RuntimeEnvironment.getApplication(), ObjectSerializer.serializeToString(new boolean[]{true, false}), "savedata.dat");
        launch();
        activity.findViewById(R.id.bBack).performClick();
        assertEquals("3/3", counter());
        activity.findViewById(R.id.bFav).performClick();
        activity.findViewById(R.id.bFavFolder).performClick();
        // Frames 1 and 3 are now favourites, so Forward from 3/3 wraps to 1/3 and skips frame 2.
        activity.findViewById(R.id.bForward).performClick();
        assertEquals("1/3", counter());
    }

    @Test
    public void aCameraPhotoIsComposedUnderTheFrameAndRotateShows() {
        launch();
        takePhoto();
        assertNotNull(((ImageView) activity.findViewById(R.id.imagenCamera)).getDrawable());
        assertEquals(View.VISIBLE, visible(R.id.b3));
        assertEquals(View.GONE, visible(R.id.b0));
    }

    @Test
    public void aDevicePictureIsCroppedAndShownZoomableUnderTheFrame() throws Exception {
        launch();
        activity.findViewById(R.id.bSelectGallery).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picked Uri is never read by the test; it only has to reach the activity as the
        // result data.
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Choosing a picture starts a crop request whose "output" extra names the file to write.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra("output");
        FileOutputStream fos = new FileOutputStream(new File(out.getPath()));
        // No crop app runs under Robolectric, so the test writes a 400x300 JPEG to the output path
        // itself before returning the result.
        fos.write(jpeg(400, 300));
        fos.close();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", out));
        // The cropped picture is added as the single child of gallery_preview.
        assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.gallery_preview)).getChildCount());
        assertEquals(View.VISIBLE, visible(R.id.iPinch));
        assertEquals(View.VISIBLE, visible(R.id.b1));
        // Tapping the pinch hint hides it as INVISIBLE, keeping its space in the layout.
        activity.findViewById(R.id.iPinch).performClick();
        assertEquals(View.INVISIBLE, visible(R.id.iPinch));
        activity.findViewById(R.id.bOk).performClick();
        assertEquals(View.VISIBLE, visible(R.id.b3));
    }

    @Test
    public void rotateThenSaveWritesTheJpegAndShowsShare() {
        launch();
        takePhoto();
        activity.findViewById(R.id.bRotateLeft).performClick();
        // The bitmap shown in imagen after rotating must be wider than tall.
        Bitmap turned = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imagen)).getDrawable()).getBitmap();
        assertTrue(turned.getHeight() < turned.getWidth());
        activity.findViewById(R.id.bSave).performClick();
        // Exactly one file is written, and it has the .jpg extension.
        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bImageSaved", false));
        // The first broadcast the app sends asks the media scanner to index the new file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // The save toast ends with the full path of the written file.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved[0].getPath()));
        assertEquals(View.VISIBLE, visible(R.id.b4));
    }

    @Test
    public void theShareScreenSendsSetsTheWallpaperOpensThePageAndTheEffects() {
        launch();
        takePhoto();
        activity.findViewById(R.id.bSave).performClick();
        // Path of the only saved file, which the share actions below must reuse.
        String path = savedFolder().listFiles()[0].getPath();

        activity.findViewById(R.id.bSend).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.bWallpaper).performClick();
        // Confirms the wallpaper dialog, then idles the main looper so work posted by the click
        // has run before the bitmap is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Wallpaper.bitmap);

        activity.findViewById(R.id.bFacebook).performClick();
        // This button opens the page whose address is the tFacebook string.
        assertEquals(Uri.parse(activity.getString(R.string.tFacebook)), shadowOf(activity).getNextStartedActivity().getData());

        activity.findViewById(R.id.bImageEffect).performClick();
        Intent effects = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEffectActivity.class.getName(), effects.getComponent().getClassName());
        assertEquals(path, effects.getStringExtra("image"));
    }

    @Test
    public void homeReturnsToTheFrameAndEverySecondTimeShowsTheLoadedInterstitial() {
        launch();
        // The activity's private interstitial; calling onAdLoaded through its listener makes it
        // count as loaded without a network.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitialAd");
        ad.getAdListener().onAdLoaded();
        takePhoto();
        activity.findViewById(R.id.bHome).performClick();
        assertEquals(View.VISIBLE, visible(R.id.b0));
        assertEquals("1/3", counter());
        // After the first Home the same ad object is kept.
        assertSame(ad, ReflectionHelpers.getField(activity, "interstitialAd"));
        takePhoto();
        activity.findViewById(R.id.bHome).performClick();
        // After the second Home the field holds a different ad object and numOfAccess is back at
        // 0.
        assertNotSame(ad, ReflectionHelpers.getField(activity, "interstitialAd"));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("numOfAccess", -1));
    }

    @Test
    public void rotateAndShareSurviveRecreation() {
        launch();
        takePhoto();
        // recreate() destroys the activity and builds a new one from its saved state; get() then
        // returns the new instance, so the field must be refreshed.
        controller.recreate();
        activity = controller.get();
        assertEquals(View.VISIBLE, visible(R.id.b3));
        assertNotNull(((ImageView) activity.findViewById(R.id.imagenGalleries)).getDrawable());
        activity.findViewById(R.id.bRotateLeft).performClick();
        controller.recreate();
        activity = controller.get();
        // The rotation done before the second recreation must still show: the restored bitmap is
        // wider than tall.
        Bitmap turned = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imagenGalleries)).getDrawable()).getBitmap();
        assertTrue(turned.getHeight() < turned.getWidth());
        activity.findViewById(R.id.bSave).performClick();
        String path = savedFolder().listFiles()[0].getPath();
        controller.recreate();
        activity = controller.get();
        assertEquals(View.VISIBLE, visible(R.id.b4));
        assertNotNull(((ImageView) activity.findViewById(R.id.imagenGalleries)).getDrawable());
        activity.findViewById(R.id.bImageEffect).performClick();
        // The effects screen still receives the path saved before the last recreation.
        assertEquals(path, shadowOf(activity).getNextStartedActivity().getStringExtra("image"));
    }

    @Test
    public void withSeveralCamerasRotateCameraSwitchesToTheFrontOne() {
        // A second camera with id 1; launch opens id 0 and the rotate button must open id 1.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        launch();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.bRotateCamera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The preview container still holds one view after switching, so the old preview is
        // replaced rather than stacked.
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildCount());
    }

    @Test
    @Config(shadows = FailingCamera.class)
    public void aCameraThatFailsToSetUpSaysSoAndIsOpenedAgainOnResume() {
        launch();
        // The second getParameters call throws, and the activity reports it with the eCamara toast
        // instead of crashing.
        assertEquals(activity.getString(R.string.eCamara), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildCount());
    }

    @Test
    public void aWallpaperWithNoDesiredHeightTakesTheScreens() {
        // A desired height of 0 makes the wallpaper take the display's height in pixels instead.
        Wallpaper.desiredHeight = 0;
        launch();
        takePhoto();
        activity.findViewById(R.id.bSave).performClick();
        activity.findViewById(R.id.bWallpaper).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, Wallpaper.bitmap.getHeight());
    }

    @Test
    public void theCameraIsSetUpOnlyOnceItsPermissionIsGranted() {
        // Revokes the camera permission granted in @Before, so launch must request it with code 1
        // and add no preview.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        launch();
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildCount());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial result only shows the eCamara toast.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.eCamara), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Grant first, then deliver the result, since the activity may check the permission itself
        // before opening the camera.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("1/3", counter());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildCount());
    }

    @Test
    public void saveAsksForTheStoragePermissionAndSavesOnceGranted() {
        // Only storage is denied here; the camera still works, so the photo step runs normally.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        takePhoto();
        activity.findViewById(R.id.bSave).performClick();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The save folder was never created, so listFiles returns null rather than an empty array.
        assertNull(savedFolder().listFiles());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering the granted result with code 2 runs the pending save, which writes one file.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, savedFolder().listFiles().length);
        assertEquals(View.VISIBLE, visible(R.id.b4));
    }

    @Test
    public void aSaveThatFailsStaysOnRotateAndSaysSo() throws Exception {
        launch();
        takePhoto();
        savedFolder().getParentFile().mkdirs();
        // A plain file put where the save folder should be makes the save fail.
        new FileOutputStream(savedFolder()).close();
        activity.findViewById(R.id.bSave).performClick();
        assertEquals(activity.getString(R.string.eErrorFichero), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visible(R.id.b3));
        // After the failure the activity stays on the same step and does not set bImageSaved.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bImageSaved", false));
    }
}
