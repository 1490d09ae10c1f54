/*
 * Application class that sets up the Universal Image Loader singleton once at process start,
 * before any activity can request an image.
 */
package com.ixranix.utils.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.ixranix.base.BaseApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class UILApplication extends BaseApplication {
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();

        UILApplication.initImageLoader(getApplicationContext());
    }

    /**
     * Configures a single worker thread at priority 3 (NORM_PRIORITY 5 minus 2), with the newest
     * requests served first. It keeps one cached size per image in memory and a 50 MiB disk cache
     * (52,428,800 bytes) with MD5-hashed file names.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY-2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(1)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
