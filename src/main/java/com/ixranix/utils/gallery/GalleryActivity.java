/*
 * Hosts the gallery's two screens and the actions on the current image. onCreate picks the grid or
 * the detail fragment from the FRAGMENT_INDEX extra and places it in the container under its
 * class-name tag. send, wallpaper, deleteImage and imageEffect act on the detail fragment's
 * current file path, found by that tag. Wallpaper and delete first show a confirmation dialog and
 * record which one in pendingDialogAction; onClick, shared by both dialogs, reads that field to
 * run the chosen action. refreshGrid is the GridChangeListener hook that the grid fragment calls
 * after rescanning its directory.
 */
package com.ixranix.utils.gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.ExceptionReporter;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.ViewUtils;
import com.ixranix.utils.ViewUtils.HideDirection;
import com.ixranix.utils.imageeffect.ImageEffectActivity;
import com.google.android.gms.analytics.HitBuilders;

import java.io.File;

public class GalleryActivity
        extends BaseActivity
        implements DialogInterface.OnClickListener, GridChangeListener
{
    /**
     * Records which confirmation dialog is open. wallpaper() or deleteImage() sets it to a fixed
     * literal just before show(), and onClick reads it. It is never cleared, so it keeps the last
     * value after the dialog closes.
     */
    private String pendingDialogAction;
    /**
     * Chooses the fragment from the launch intent. FRAGMENT_INDEX 2, as sent by
     * BaseGridFragment.openImageAt, selects the detail view; any other value, or a missing extra
     * (default 0), selects the grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_gallery);

        String tag;
        Fragment fragment;
        int title;

        switch (getIntent().getIntExtra("com.ixranix.gallery.FRAGMENT_INDEX", 0)) {
            case 2:
                tag = ImageDetailFragment.class.getSimpleName();
                // After a configuration change the fragment manager may already hold the fragment
                // under this tag; reusing it keeps its state, and only a new instance needs
                // arguments.
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new ImageDetailFragment();
                    // All launch extras, including IMAGE_POSITION, become the detail fragment's
                    // arguments.
                    Bundle args = getIntent().getExtras();
                    fragment.setArguments(args);
                }
                title = StringRes.app_name;
                break;
            default:
                tag = ImageGridFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new ImageGridFragment();
                }
                title = StringRes.app_name;
                break;
        }

        setTitle(title);
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();

        // replace() removes whatever is in the container and adds this fragment under its tag,
        // which is how the tag lookups in the handlers below find it.
        transaction.replace(
                IdRes.fragment_container,
                fragment,
                tag);
        transaction.commit();

        this.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.menu_standard, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shares the current detail image through a chooser. If there is no detail fragment, the
     * lookup result is null and the call on it throws inside the try, so the user gets the error
     * toast instead of a crash.
     */
    public void send(View view)
    {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "send");
        try {
            String tag = ImageDetailFragment.class.getSimpleName();
            ImageDetailFragment idf
                    = (ImageDetailFragment) getSupportFragmentManager().findFragmentByTag(tag);
            String url = idf.getCurrentFilePath();

            getTracker().send(
                    new HitBuilders.EventBuilder()
                            .setCategory("ui_action")
                            .setAction("button_press")
                            .setLabel("gallerysend")
                            .build()
            );

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(StringRes.tEnviaImagenT));
            // The path string is parsed as a URI and attached as the stream as it is, with no
            // scheme added.
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
            // The body joins resource strings with the package name. For example, D1 "A", app name
            // "B", D2 " C " and package "p.q" give "A B C p.q"; only D1 and the app name are
            // separated by an added space.
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    getResources().getString(StringRes.tEnviaImagenD1)
                            + " "
                            + getResources().getString(StringRes.app_name)
                            + getResources().getString(StringRes.tEnviaImagenD2)
                            + getPackageName());
            startActivity(Intent.createChooser(sendIntent, getResources().getString(StringRes.tEnviarCorreo)));

            Answers.getInstance().logCustom(new CustomEvent("Send")
                    .putCustomAttribute("Result Gallery", "OK")
            );

        } catch(Throwable t)
        {
            Crashlytics.log(Log.DEBUG, "GalleryActivity", "send: exception: "+t.getMessage());
            Crashlytics.logException(t);
            ExceptionReporter.reportException(this, t);
            Toast.makeText(this,getResources().getString(StringRes.eErrorCorreo) , Toast.LENGTH_SHORT).show();

            Answers.getInstance().logCustom(new CustomEvent("Send")
                    .putCustomAttribute("Result Gallery", "Failed")
            );
        }
    }

    /**
     * Hides the b1 bar through ViewUtils in the right-hand direction, passing the bhideButtonBar
     * image along.
     */
    public void hideButtonBar(View view)
    {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "hideButtonBar");
        ViewUtils.hideButtonBar(this,
                (LinearLayout)findViewById(IdRes.b1),
                (ImageView)findViewById(IdRes.bhideButtonBar),
                HideDirection.Right
        );
    }

    /**
     * Only asks for confirmation; the wallpaper is set later in onClick when the positive button
     * is pressed. This activity listens to both buttons.
     */
    public void wallpaper(View view)
    {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "wallpaper");
        AlertDialog msg = new AlertDialog.Builder(this).create();

        msg.setTitle(getResources().getString(StringRes.tWallpaperT));
        msg.setButton(DialogInterface.BUTTON_POSITIVE,
                getResources().getString(android.R.string.ok), this);
        msg.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(android.R.string.cancel), this);
        msg.setMessage(getResources().getString(StringRes.tWallpaperD));

        // Set before show(), so the value is in place before any button can be pressed.
        pendingDialogAction = "com.sample.gallery.DIALOG_WALLPAPER";
        msg.show();
    }

    /**
     * Follows the same pattern as wallpaper(): it only asks for confirmation, and deletion runs in
     * onClick through deleteCurrentImage.
     */
    public void deleteImage(View view)
    {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage");
        AlertDialog msg = new AlertDialog.Builder(this).create();
        msg.setTitle(getResources().getString(StringRes.tDeleteImageT));
        msg.setButton(AlertDialog.BUTTON_POSITIVE,
                getResources().getString(android.R.string.ok), this);
        msg.setButton(AlertDialog.BUTTON_NEGATIVE,
                getResources().getString(android.R.string.cancel), this);
        msg.setMessage(getResources().getString(StringRes.tDeleteImageD));

        pendingDialogAction = "com.sample.gallery.DIALOG_DELETE_FILE";
        msg.show();
    }


    /**
     * Shared button handler for both confirmation dialogs. Only the positive button acts; the
     * negative one does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "onClick");
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // == compares references. It matches because the field holds the same literal, and
                // Java interns equal string literals.
                if (pendingDialogAction == "com.sample.gallery.DIALOG_WALLPAPER")
                {
                    Crashlytics.log(Log.DEBUG, "GalleryActivity", "onClick: DIALOG_WALLPAPER");
                    getTracker().send(
                            new HitBuilders.EventBuilder()
                                    .setCategory("ui_action")
                                    .setAction("button_press")
                                    .setLabel("gallerywallpaper")
                                    .build()
                    );

                    //use exception control in case there is a wrong path
                    try {
                        String tag = ImageDetailFragment.class.getSimpleName();
                        ImageDetailFragment idf
                                = (ImageDetailFragment) getSupportFragmentManager().findFragmentByTag(tag);
                        String url = idf.getCurrentFilePath();

                        //get only path
                        Crashlytics.log(Log.DEBUG, "GalleryActivity", "onClick: wallpaper uri: "+url);
                        Crashlytics.log(Log.DEBUG, "GalleryActivity", "onClick: wallpaper path: "+Uri.parse(url).getPath());
                        ImageUtils.setWallpaper(this, Uri.parse(url).getPath());
                        Answers.getInstance().logCustom(new CustomEvent("Wallpaper")
                                .putCustomAttribute("Result Gallery", "OK")
                        );
                    } catch(Throwable t) {
                        Crashlytics.log(Log.DEBUG, "GalleryActivity", "onClick: exception: "+t.getMessage());
                        Crashlytics.logException(t);
                        ExceptionReporter.reportException(this, t);
                        Toast.makeText(this,getResources().getString(StringRes.eWallpaper) , Toast.LENGTH_SHORT).show();
                        Answers.getInstance().logCustom(new CustomEvent("Wallpaper")
                                .putCustomAttribute("Result Gallery", "Failed")
                        );
                    }

                } else if (pendingDialogAction == "com.sample.gallery.DIALOG_DELETE_FILE")
                {
                    Crashlytics.log(Log.DEBUG, "GalleryActivity", "onClick: DIALOG_DELETE_FILE");
                    getTracker().send(
                            new HitBuilders.EventBuilder()
                                    .setCategory("ui_action")
                                    .setAction("button_press")
                                    .setLabel("gallerydeletefile")
                                    .build()
                    );
                    deleteCurrentImage();
                }

                break;
            case DialogInterface.BUTTON_NEGATIVE:
                //cancel
                break;
        }
    }

    /**
     * Deletes the file behind the detail fragment's current path and tells the user the outcome.
     * Failures inside the delete step are reported but leave result false, so they end in the "not
     * deleted" toast and a failed event. Failures around it, such as no detail fragment, go to the
     * outer catch, which shows the same toast but records no event.
     */
    private void deleteCurrentImage() {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage2");

        try {
            boolean result = false;
            String tag = ImageDetailFragment.class.getSimpleName();
            ImageDetailFragment idf = (ImageDetailFragment) getSupportFragmentManager().findFragmentByTag(tag);
            String url = idf.getCurrentFilePath();
            Uri uri = Uri.parse(url);
            File deleteFile = new File(uri.getPath());
            try {
                // From KitKat on, the media store row whose DATA column equals the plain path (for
                // example "/sdcard/a.jpg") is deleted. Success means at least one row was removed.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    // KitKat.
                    int deletedFileRows =
                            this.getContentResolver().delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?",
                                    new String[]{deleteFile.getPath()});
                    result = (deletedFileRows > 0);
                } else {
                    // Backwards compatible.
                    result = deleteFile.delete();
                    if (result) {
                        this.sendBroadcast(
                                new Intent(
                                        Intent.ACTION_MEDIA_MOUNTED,
                                        Uri.parse("file://"
                                                + Environment.getExternalStorageDirectory()))
                        );
                    }
                }
            } catch (Exception e) {
                Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage2: exception: "+e.getMessage());
                Crashlytics.logException(e);
                ExceptionReporter.reportException(this, e);
            }

            if (result) {
                Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage2: file deleted");
                Toast.makeText(this, getResources().getString(StringRes.tDeletedFile), Toast.LENGTH_SHORT).show();

                Answers.getInstance().logCustom(new CustomEvent("Delete")
                        .putCustomAttribute("Result Gallery", "OK")
                );

                // When the detail view is showing, onBackPressed() leaves the screen of the image
                // that was just deleted.
                if (idf.isVisible()) {
                    onBackPressed();
                }
            } else {
                Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage2: could not delete file");
                Toast.makeText(this, getResources().getString(StringRes.tNonDeletedFile), Toast.LENGTH_SHORT).show();

                Answers.getInstance().logCustom(new CustomEvent("Delete")
                        .putCustomAttribute("Result Gallery", "Failed")
                );
            }
        } catch (Throwable t) {
            Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage2: exception: "+t.getMessage());
            Crashlytics.logException(t);
            ExceptionReporter.reportException(this, t);
            Toast.makeText(this, getResources().getString(StringRes.tNonDeletedFile), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called by ImageGridFragment after it rescans its directory. Detaching and re-attaching in
     * one transaction destroys and recreates the fragment's view, so onCreateView builds a new
     * adapter over the updated path list. The grid fragment must be registered under its
     * class-name tag.
     */
    @Override
    public void refreshGrid () {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "refreshGrid");
        String tag = ImageGridFragment.class.getSimpleName();
        ImageGridFragment igf = (ImageGridFragment) getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction frtran =
                getSupportFragmentManager().beginTransaction();
        //detach and attach used to refresh the grid
        frtran.detach(igf);
        frtran.attach(igf);
        frtran.commit();
    }

    /**
     * Opens the effect editor on the current image, passing the plain file path (the scheme
     * removed by getPath()) as the "image" extra. The fragment lookup and path read happen before
     * the try, so the error toast covers only building and starting the intent.
     */
    public void imageEffect(View view) {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "imageEffect");
        getTracker().send(
                new HitBuilders.EventBuilder()
                        .setCategory("ui_action")
                        .setAction("button_press")
                        .setLabel("showimageeffect")
                        .build()
        );
        String tag = ImageDetailFragment.class.getSimpleName();
        ImageDetailFragment idf
                = (ImageDetailFragment) getSupportFragmentManager().findFragmentByTag(tag);
        String url = idf.getCurrentFilePath();
        try {
            Intent i = new Intent(this, ImageEffectActivity.class);
            Uri uri = Uri.parse(url);
            i.putExtra("image", uri.getPath());

            startActivity(i);
        } catch (Throwable t) {
            Crashlytics.log(Log.DEBUG, "GalleryActivity", "imageEffect: exception: "+t.getMessage());
            Crashlytics.logException(t);
            ExceptionReporter.reportException(this, t);
            Toast.makeText(this,getResources().getString(StringRes.eErrorFichero) , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swaps in an empty View as the content before the base teardown, so the inflated layout is no
     * longer the content view when super.onDestroy() runs.
     */
    @Override
    protected void onDestroy() {
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "onDestroy");
        setContentView(new View(this));
        super.onDestroy();
    }


}
