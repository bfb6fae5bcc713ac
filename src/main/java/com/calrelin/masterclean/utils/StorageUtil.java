/*
 * Reports total and free space for external storage and the data partition through StatFs, and
 * turns byte counts into display texts. convertStorageSize picks the largest 1024-based unit the
 * value reaches, and convertStorage builds its one-decimal text from that. formatFileSize applies
 * its own thresholds, with two decimals and no space before the unit.
 */
package com.calrelin.masterclean.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.calrelin.masterclean.model.SDCardInfo;
import com.calrelin.masterclean.model.StorageSize;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Storage figures and the size texts shown across the app.
 */
public class StorageUtil {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * External storage, or null when it is not mounted.
     */
    public static SDCardInfo getSDCardInfo() {
        // Any state other than mounted, including read-only, gives null, so callers must check for
        // it.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return getSpaceInfo(Environment.getExternalStorageDirectory());
    }

    /**
     * The data partition.
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        return getSpaceInfo(Environment.getDataDirectory());
    }

    private static SDCardInfo getSpaceInfo(File path) {
        StatFs statFs = new StatFs(path.getPath());
        SDCardInfo info = new SDCardInfo();
        // The long variants keep block count times block size from overflowing on large volumes.
        // Free counts only the blocks available to apps.
        info.total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        info.free = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        return info;
    }

    /**
     * For example 1536 gives "1.5 KB" and 3 GB gives "3.0 GB".
     */
    public static String convertStorage(long size) {
        StorageSize storageSize = convertStorageSize(size);
        // Below 1 KB the exact byte count is printed without a decimal, so 512 gives "512 B".
        if (storageSize.suffix.equals("B")) {
            return size + " B";
        }
        // String.format uses the default locale, so the decimal mark may be a comma.
        return String.format("%.1f %s", storageSize.value, storageSize.suffix);
    }

    /**
     * Splits a byte count into a value and its unit: B, KB, MB or GB.
     */
    public static StorageSize convertStorageSize(long size) {
        StorageSize storageSize = new StorageSize();
        if (size >= GB) {
            storageSize.suffix = "GB";
            storageSize.value = (float) size / GB;
        } else if (size >= MB) {
            storageSize.suffix = "MB";
            storageSize.value = (float) size / MB;
        } else if (size >= KB) {
            storageSize.suffix = "KB";
            // The float cast keeps the fraction: 1536 is at least KB but below MB, so 1536 / 1024
            // gives 1.5 with suffix KB.
            storageSize.value = (float) size / KB;
        } else {
            storageSize.suffix = "B";
            storageSize.value = size;
        }
        return storageSize;
    }

    /**
     * For example 15728640 gives "15.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            return df.format((double) size / KB) + "KB";
        } else if (size < GB) {
            return df.format((double) size / MB) + "MB";
        }
        return df.format((double) size / GB) + "GB";
    }
}
