/*
 * Robolectric tests of GalleryActivity reached the way a user does: through MainActivity's gallery
 * button, then a grid item. @Before writes two small JPEGs into the shared Pictures folder and
 * sets bImageSaved, which enables the gallery button. openGrid follows the intent MainActivity
 * starts into a grid activity, and openPicture follows the grid's intent into a second, detail
 * activity. MediaStore is a content provider standing in for the media store so that deletes
 * remove files; only the first test registers it.
 */
package com.ixranix.utils.gallery;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.ixranix.frames.simple.FrameScreenTest;
import com.ixranix.frames.simple.MainActivity;
import com.ixranix.photoshoot.simple.funny.R;
import com.ixranix.utils.imageeffect.ImageEffectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Only the wallpaper shadow is needed; the camera keeps Robolectric's default shadow since no
 * picture is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameScreenTest.Wallpaper.class)
public class GalleryTest {

    /** The device's media store: deleting a row by its file path deletes that file. */
    public static class MediaStore extends ContentProvider {
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The first selection argument is taken as the file path, and the result is one row if
            // that file was removed, zero otherwise.
            return new File(args[0]).delete() ? 1 : 0;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * The other operations do nothing: query and insert return null and update reports zero
         * rows.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The same folder FrameScreenTest saves into, so the gallery lists these pictures.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FunnyPhotoFrames");
    private File first, second;

    @Before
    public void savedPictures() throws Exception {
        folder.mkdirs();
        first = picture("IMG_1.jpg");
        second = picture("IMG_2.jpg");
        // commit() writes the flag at once, before MainActivity reads it on launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("bImageSaved", true).commit();
    }

    private File picture(String name) throws Exception {
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // A 40x30 RGB_565 bitmap at quality 90 keeps the test pictures small.
        Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private GalleryActivity openGrid() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.bShowGallery).isEnabled());
        main.findViewById(R.id.bShowGallery).performClick();
        // The gallery is built from the exact intent MainActivity started, so its extras reach it
        // unchanged.
        return Robolectric.buildActivity(GalleryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private GalleryActivity openPicture(GalleryActivity grid, int position) {
        GridView view = (GridView) grid.findViewById(R.id.grid);
        // The position is also passed as the row id.
        view.performItemClick(view.getChildAt(position), position, position);
        return Robolectric.buildActivity(GalleryActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedPicturesAreBrowsedSharedSetAsWallpaperFilteredAndDeleted() {
        // Registered under the "media" authority; the failing-delete test leaves it out, so its
        // delete finds no provider.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        GalleryActivity grid = openGrid();
        assertEquals(2, ((GridView) grid.findViewById(R.id.grid)).getAdapter().getCount());

        GalleryActivity detail = openPicture(grid, 1);
        // The detail fragment, found by its tag, reports the shown file as a Uri string; its path
        // is the file on disk.
        String url = ((ImageDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("ImageDetailFragment")).getCurrentFilePath();
        // Clicking grid item 1 opens the pager on page 1.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        File shown = new File(Uri.parse(url).getPath());

        detail.findViewById(R.id.bSend).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(url), send.getParcelableExtra(Intent.EXTRA_STREAM));

        detail.findViewById(R.id.bWallpaper).performClick();
        confirm();
        assertNotNull(FrameScreenTest.Wallpaper.bitmap);

        detail.findViewById(R.id.bImageEffect).performClick();
        Intent effects = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageEffectActivity.class.getName(), effects.getComponent().getClassName());
        assertEquals(shown.getPath(), effects.getStringExtra("image"));

        // The hide button toggles b1 between INVISIBLE and VISIBLE.
        detail.findViewById(R.id.bhideButtonBar).performClick();
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.b1).getVisibility());
        detail.findViewById(R.id.bhideButtonBar).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.b1).getVisibility());

        detail.findViewById(R.id.bDelete).performClick();
        // Confirming the delete removes the file through the provider, shows tDeletedFile and
        // finishes the detail screen.
        confirm();
        assertFalse(shown.exists());
        assertEquals(detail.getString(R.string.tDeletedFile), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aDeleteThatFailsKeepsThePictureAndSaysSo() {
        GalleryActivity detail = openPicture(openGrid(), 0);
        detail.findViewById(R.id.bDelete).performClick();
        confirm();
        // Without the provider nothing is deleted: both files remain, tNonDeletedFile is shown and
        // the screen stays open.
        assertTrue(first.exists() && second.exists());
        assertEquals(detail.getString(R.string.tNonDeletedFile), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anEmptyFolderClosesTheGrid() {
        first.delete();
        second.delete();
        // With the folder emptied, the grid finishes itself as soon as it is set up.
        assertTrue(openGrid().isFinishing());
    }
}
