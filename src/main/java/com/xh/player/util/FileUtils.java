package com.xh.player.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * True for an empty path or one that is not an existing file.
     */
    public static boolean invalidFile(String path) {
        return TextUtils.isEmpty(path) || !new File(path).isFile();
    }

    /**
     * Creates the folder when missing and returns the path unchanged.
     */
    public static String getFilePath(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
