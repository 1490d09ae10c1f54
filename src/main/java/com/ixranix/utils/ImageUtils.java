/*
 * Loads drawable resources into ImageViews at reduced resolution and turns an image file into the
 * device wallpaper. Resource loading first decodes bounds only, derives an integer subsample
 * factor from the requested size, then decodes in RGB_565. The fit variant takes the requested
 * size from the view's own measurement and can recycle the previous bitmap first. The wallpaper
 * path asks the user through a dialog whose WallpaperClickListener calls setWallpaper, which
 * scales the image to the screen and centres it on a wallpaper-sized canvas. recycleViewTree
 * detaches backgrounds and empties a view hierarchy.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;

public class ImageUtils {

    /**
     * Recicla la imagen contenida en la vista de imagen pasada por parametro
     *
     * @param imgView recurso de imagen a reciclar
     */
    public static void recycleImage(ImageView imgView) {
        // Any exception is swallowed, so a drawable that is missing or is not a BitmapDrawable
        // leaves the view untouched; a recycled bitmap must not be drawn again, so callers set a
        // new one right after.
        try {
            ((BitmapDrawable) imgView.getDrawable()).getBitmap().recycle();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already
     * fits. Example: a 2000x1000 image requested at 500x500 gives heightRatio round(2.0)=2 and
     * widthRatio round(4.0)=4, so 2 is returned and the decode yields 1000x500.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        Crashlytics.log(Log.DEBUG, "ImageUtils", "calculateInSampleSize: " + inSampleSize);

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {
        Crashlytics.log(Log.DEBUG, "ImageUtils", "decodeSampledBitmapFromResource");

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
        // allocates no pixels; it must be cleared before the second decode, which returns the
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel and drops alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeResource(res, resId, options);

        return bm;
    }

    public static void applySampledResource(Resources res, int resId,
                                            int reqWidth, int reqHeight, ImageView imageView, boolean recycle) {
        Crashlytics.log(Log.DEBUG, "ImageUtils", "applySampledResourceToImageView");
        if (recycle)
            recycleImage(imageView);
        imageView.setImageBitmap(decodeSampledBitmapFromResource(res, resId,
                reqWidth, reqHeight));

    }

    public static void applySampledResourceToFit(Resources res, int resId,
                                                 ImageView imageView, boolean recycle) {
        Crashlytics.log(Log.DEBUG, "ImageUtils", "applySampledResourceToImageView");
        // measure(0, 0) passes UNSPECIFIED specs of size zero, so the view reports the size it
        // wants before layout. A measured side of 128 or less falls back to 512; e.g. a view
        // measuring 100x300 requests width 512 and height 300.
        imageView.measure(0, 0);
        int reqHeight = 512;
        if (imageView.getMeasuredHeight() > 128)
            reqHeight = imageView.getMeasuredHeight();
        int reqWidth = 512;
        if (imageView.getMeasuredWidth() > 128)
            reqWidth = imageView.getMeasuredWidth();
        if (recycle)
            recycleImage(imageView);
        imageView.setImageBitmap(decodeSampledBitmapFromResource(res, resId,
                reqWidth, reqHeight));

    }

    public static void loadImage(Resources res, ImageView imageView, int resourceId) {
        Crashlytics.log(Log.DEBUG, "ImageUtils", "cargaImagen");
        applySampledResourceToFit(res, resourceId, imageView, true);
    }

    /**
     * Walks the hierarchy depth-first, clearing each background drawable's callback so it no
     * longer references its view, and empties each group only after its children were visited;
     * exceptions from removeAllViews are ignored and a null view does nothing.
     */
    public static void recycleViewTree(View v) {
        if (v != null) {
            if (v.getBackground() != null)
                v.getBackground().setCallback(null);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                    recycleViewTree(((ViewGroup) v).getChildAt(i));
                try {
                    ((ViewGroup) v).removeAllViews();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * One listener serves both buttons and acts only on the positive one, so cancel just closes
     * the dialog.
     */
    public static void alertWallpaper(Activity activity, final String filepath, final Tracker tracker) {
        Crashlytics.log(Log.DEBUG, "ImageUtils", "alertWallpaper");
        WallpaperClickListener listener = new WallpaperClickListener(activity, filepath, tracker);
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        alert.setTitle(activity.getResources().getString(
                StringRes.tWallpaperT));
        alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getResources()
                .getString(android.R.string.ok), listener);
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getResources()
                .getString(android.R.string.cancel), listener);
        alert.setMessage(activity.getResources().getString(
                StringRes.tWallpaperD));
        alert.show();
    }

    public static void setWallpaper(Activity activity, String filepath)
            throws IOException {
        Bitmap bit = BitmapFactory.decodeFile(filepath);
        setWallpaperBitmap(activity, bit);
    }

    public static void setWallpaperBitmap(Activity activity, Bitmap bit)
            throws IOException {
        Crashlytics.log(Log.DEBUG, "ImageUtils", "setWallpaper");
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mHeight = dm.heightPixels;
        int mWidth = dm.widthPixels;
        int dWidth = wallpaperManager.getDesiredMinimumWidth();
        int dHeight = wallpaperManager.getDesiredMinimumHeight();

        // A dimension with no desired size (zero or less) falls back to the screen's
        int wallpaperWidth = dWidth > 0 ? dWidth : mWidth;
        int wallpaperHeight = dHeight > 0 ? dHeight : mHeight;

        Bitmap wbgl = Bitmap.createBitmap(wallpaperWidth, wallpaperHeight,
                Bitmap.Config.RGB_565);
        int widthImg = bit.getWidth();
        int heightImg = bit.getHeight();

        // The image is scaled by the smaller of the screen-to-image ratios, fitting the screen
        // (not the wallpaper size) while keeping its aspect. Example: a 1080x1920 screen and a
        // 2160x1920 image give con1 0.5 and con2 1.0; both become 0.5 and the result is 1080x960.
        float con1 = (float) mWidth / widthImg;
        float con2 = (float) mHeight / heightImg;
        if (con1 < con2)
            con2 = con1;
        else
            con1 = con2;
        // Scaling set Width and Height
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(con2, con1);
        // recreate the new Bitmap
        Bitmap bmp = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                bit.getHeight(), matrix, true);
        Canvas canvas = new Canvas(wbgl);
        // Centres the scaled image on the wallpaper canvas; with a 2160x1920 wallpaper the
        // 1080x960 image is drawn at (540, 480).
        canvas.drawBitmap(bmp, wbgl.getWidth() / 2 - bmp.getWidth() / 2, wbgl.getHeight() / 2 - bmp.getHeight() / 2, null);
        canvas.save();

        wallpaperManager.setBitmap(wbgl);

    }

}
