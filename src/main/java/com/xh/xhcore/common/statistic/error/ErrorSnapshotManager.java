/*
 * Reads external storage totals and free space through StatFs and device memory through
 * ActivityManager, and formats each as megabytes with two decimals. Every getter returns "unknown"
 * instead of throwing when the value can't be read.
 */
package com.xh.xhcore.common.statistic.error;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * 出错时的设备快照：存储空间与内存，格式化为可读字符串。
 */
public class ErrorSnapshotManager {

    public static String getSdcardTotalSpaceSizeString() {
        try {
            // StatFs throws IllegalArgumentException for an unusable path; it is caught below and
            // reported as "unknown".
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return formatSize(statFs.getTotalBytes());
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    public static String getSdcardAvailableSpaceSizeString() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return formatSize(statFs.getAvailableBytes());
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    public static String getTotalMemoryString(Context context) {
        // Each call queries ActivityManager afresh; nothing is cached.
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? "unknown" : formatSize(info.totalMem);
    }

    public static String getAvailableMemoryString(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? "unknown" : formatSize(info.availMem);
    }

    /**
     * A null context or missing ActivityManager yields null, which the callers turn into
     * "unknown".
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    private static String formatSize(long bytes) {
        // Example: 1572864 bytes gives 1.50MB; Locale.US keeps the decimal point regardless of
        // device language.
        return String.format(java.util.Locale.US, "%.2fMB", bytes / 1024f / 1024f);
    }
}
