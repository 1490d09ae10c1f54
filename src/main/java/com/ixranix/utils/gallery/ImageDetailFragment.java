/*
 * Shows the files of one picture subfolder full size in a swipeable ViewPager. onCreate lists the
 * folder, named by the tRoute string under the public Pictures directory, into imageUris and
 * builds the display options. onCreateView then wires up an ImagePagerAdapter that reads both
 * fields, so onCreate must run first. getCurrentFilePath and deleteCurrentItem find the pager
 * through the activity and use its current page as an index into imageUris.
 */
package com.ixranix.utils.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

/**
 * Pantalla de imagen a tamaño completo
 */
public class ImageDetailFragment extends BaseFragment {

    DisplayImageOptions displayOptions;
    /**
     * Raw list of file URI strings in which the list index equals the pager page index; the
     * adapter and both public methods read it.
     */
    final ArrayList imageUris;

    public ImageDetailFragment() {
        imageUris = new ArrayList();
    }

    @Override
    public void onAttach(Activity activity) {
        Crashlytics.log(Log.DEBUG, "ImagePagerFragment", "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedState) {
        Crashlytics.log(Log.DEBUG, "ImagePagerFragment", "onCreate");
        super.onCreate(savedState);

        // Images are cached on disk only, scaled exactly to the view, decoded as RGB_565 and
        // rotated by their EXIF data, then faded in over 300 ms; empty URIs and failures show
        // fixed drawables.
        this.displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(DrawableRes.ic_empty).showImageOnFail(DrawableRes.ic_error).resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();

        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty. Its order is not guaranteed, and that order fixes which page shows which file.
        final File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(StringRes.tRoute)).listFiles();
        if (files != null) {
            for (final File f : files) {
                this.imageUris.add(Uri.fromFile(f).toString());
            }
        }

        final LinearLayout container = (LinearLayout)getActivity().findViewById(IdRes.b1);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        final LinearLayout container2 = (LinearLayout)getActivity().findViewById(IdRes.b2);
        if (container2 != null) {
            container2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        Crashlytics.log(Log.DEBUG, "ImagePagerFragment", "onCreateView");
        final View view = inflater.inflate(LayoutRes.fr_image_pager, container, false);

        ViewPager pager = (ViewPager) view.findViewById(IdRes.pager);

        final ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        pager.setAdapter(adapter);

        // The value indexes imageUris, and a missing key opens page 0. getArguments must return
        // non-null here.
        final int pagerPosition = getArguments().getInt("com.ixranix.gallery.IMAGE_POSITION", 0);
        pager.setCurrentItem(pagerPosition);

        return view;
    }

    public String getCurrentFilePath() {
        Crashlytics.log(Log.DEBUG, "ImagePagerFragment", "recuperaFilePath");
        final ViewPager viewPager = (ViewPager) getActivity().findViewById(IdRes.pager);
        // With no page views there is no current item to read, so null is returned; otherwise the
        // result is a file URI string, not a bare path.
        if (viewPager.getChildCount() > 0) {
            return (String) this.imageUris.get(viewPager.getCurrentItem());
        } else {
            return null;
        }
    }

    public boolean deleteCurrentItem() {
        Crashlytics.log(Log.DEBUG, "ImagePagerFragment", "deleteCurrentItem");
        final ViewPager viewPager = (ViewPager) getActivity().findViewById(IdRes.pager);
        // getCurrentItem returns an int, so the raw list's remove(int) drops the entry by index;
        // only the list entry goes, and no file is touched here. Because the adapter reports
        // POSITION_NONE, notifyDataSetChanged rebuilds every page. For example, removing page 1 of
        // three entries leaves two, and the method returns false.
        this.imageUris.remove(viewPager.getCurrentItem());
        viewPager.getAdapter().notifyDataSetChanged();
        return this.imageUris.size() == 0;
    }

}
