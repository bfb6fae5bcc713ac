/*
 * Reads the device's RAM figures from the activity service. Each public getter takes a fresh
 * snapshot through getMemoryInfo, so two calls may see different moments.
 */
package com.calrelin.masterclean.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures of the device, in bytes.
 */
public class AppUtil {

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place instead of returning one.
        am.getMemoryInfo(mi);
        return mi;
    }

    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }
}
