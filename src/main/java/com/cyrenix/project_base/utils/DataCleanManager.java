package com.cyrenix.project_base.utils;

import android.content.Context;

import java.io.File;

/**
 * Cache size and clearing.
 */
public class DataCleanManager {

    /**
     * Deletes everything in the external cache directory (the directory itself stays).
     */
    public static void cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Total bytes of the files under dir; 0 for null or a missing dir.
     */
    public static long getFolderSize(File dir) {
        if (dir == null) return 0;
        File[] files = dir.listFiles();
        if (files == null) return dir.isFile() ? dir.length() : 0;
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    /**
     * The size in B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB" and 0 gives "0B".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) return (long) size + units[0];
        return BigDecimalUtils.format(size) + units[unit];
    }
}
