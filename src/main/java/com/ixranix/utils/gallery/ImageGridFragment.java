/*
 * Grid screen listing every entry of a folder, named by the tRoute string, under the public
 * Pictures directory. onCreate fills imagePaths with file URI strings. The first onResume clears
 * and rebuilds that list, asks the host activity to refresh the grid through GridChangeListener,
 * and sets loaded. onCreateView wires a GalleryGridAdapter and an item click listener, both given
 * this fragment, and onDestroyView releases the grid's views.
 */
package com.ixranix.utils.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.ixranix.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

public class ImageGridFragment extends BaseGridFragment {
    /**
     * The host activity, set in onAttach; onResume relies on it to rebuild the grid.
     */
    private GridChangeListener gridListener;
    DisplayImageOptions imageLoaderOptions;

    final ArrayList imagePaths = new ArrayList();
    /**
     * True once the first resume has rescanned and refreshed; later resumes skip that work.
     */
    boolean loaded = false;

    @Override
    public void onAttach(Activity activity) {
        Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onAttach");
        super.onAttach(activity);
        try {
            // Fails at attach time if the host does not implement GridChangeListener, naming the
            // activity in the message.
            gridListener = (GridChangeListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement GridChangeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onCreate");
        super.onCreate(savedInstanceState);

        // Loader options: stub, empty and error drawables; disk cache only; exact scaling that
        // respects EXIF orientation; and RGB_565 at 2 bytes per pixel instead of the 4 of
        // ARGB_8888.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableRes.ic_stub)
                .showImageForEmptyUri(DrawableRes.ic_empty)
                .showImageOnFail(DrawableRes.ic_error)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        File dir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(StringRes.tRoute));
        // listFiles() returns null when the directory is missing or is not a directory, which
        // leaves the list empty. Subfolders are listed too, since there is no type filter.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                imagePaths.add(Uri.fromFile(file).toString());
            }
        }
    }

    @Override
    public void onResume() {
        Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onResume");
        super.onResume();
        if (!loaded) {
            //refresh imagePaths
            imagePaths.clear();
            File dir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    getResources().getString(StringRes.tRoute));
            File[] files = dir.listFiles();
            if (files != null) {
                // finish() only requests that the activity close; the method still goes on to
                // refresh the grid and set loaded.
                if (files.length == 0) {
                    getActivity().finish();
                }
                for (File file : files) {
                    imagePaths.add(Uri.fromFile(file).toString());
                }
            }
            //refresh the grid
            gridListener.refreshGrid();
            loaded = true;
        }


        // Runs on every resume, not only the first. The null checks allow host layouts that lack
        // the b1 or b2 bar.
        LinearLayout tl =
                (LinearLayout) getActivity().findViewById(IdRes.b1);
        if (tl != null) {
            tl.setVisibility(LinearLayout.INVISIBLE);
        }
        LinearLayout bl =
                (LinearLayout) getActivity().findViewById(IdRes.b2);
        if (bl != null) {
            bl.setVisibility(LinearLayout.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onCreateView");

        View rootView = inflater.inflate(LayoutRes.fr_image_grid, container, false);
        gridView = (GridView) rootView.findViewById(IdRes.grid);
        ((GridView)gridView).setAdapter(new GalleryGridAdapter(this));
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onDestroyView");
        super.onDestroyView();

        // Hands the grid to ImageUtils.recycleViewTree, then drops the reference and requests
        // garbage collection. The view is rebuilt in onCreateView, for example after refreshGrid
        // detaches and re-attaches the fragment.
        ImageUtils.recycleViewTree(gridView);
        gridView = null;

        System.gc();
        Runtime.getRuntime().gc();
    }
}
