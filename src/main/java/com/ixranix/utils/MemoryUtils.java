/*
 * Writes device and process memory figures to the Crashlytics log. printAvailableMemory combines
 * ActivityManager's device-wide available memory and per-app memory classes with Java heap figures
 * from the three Runtime getters, dividing bytes by 1048576 to log whole MiB.
 */
package com.ixranix.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class MemoryUtils {

    public static void printAvailableMemory(Context c) {
        try {
            ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memInfo);
            Crashlytics.log(Log.DEBUG, "MemUtils", "printAvailableMem: Phone Available Memory: " + memInfo.availMem / 1048576L);
            // getLargeMemoryClass exists only from Honeycomb on, so older devices skip it; both
            // memory classes are already in megabytes and are not divided.
            if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB))
                Crashlytics.log(Log.DEBUG, "MemUtils", "printAvailableMem: Large Program Memory: " + am.getLargeMemoryClass());
            Crashlytics.log(Log.DEBUG, "MemUtils", "printAvailableMem: Program Memory: " + am.getMemoryClass());
            Crashlytics.log(Log.DEBUG, "MemUtils", "printAvailableMem: Program Total Memory: " + getTotalMemory() / 1048576L);
            Crashlytics.log(Log.DEBUG, "MemUtils", "printAvailableMem: Program FreeMemory: " + getFreeMemory() / 1048576L);
            Crashlytics.log(Log.DEBUG, "MemUtils", "printAvailableMem: Program Used Memory: " + getUsedMemory() / 1048576L);
        } catch (Exception e) {
            // Failures are logged and recorded as non-fatal, never rethrown, so callers need no
            // handling.
            Crashlytics.log(Log.DEBUG, "MemUtils", "printAvailableMem: exception");
            Crashlytics.logException(e);

        }
    }

    /**
     * Heap bytes currently in use, total minus free; returns -1 if the Runtime query fails, while
     * the total and free getters return 0 instead.
     */
    public static long getUsedMemory() {
        long ret = -1;
        try {
            Runtime info = Runtime.getRuntime();
            long free = info.freeMemory();
            long total = info.totalMemory();
            ret = total - free;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static long getTotalMemory() {
        long ret = 0;
        try {
            Runtime info = Runtime.getRuntime();
            ret = info.totalMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static long getFreeMemory() {
        long ret = 0;
        try {
            Runtime info = Runtime.getRuntime();
            ret = info.freeMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
