/*
 * A lazily created singleton with two file helpers: an existence check that treats a null or empty
 * path as missing, and a recursive delete.
 */
package com.xh.communits;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks and removal.
 */
public class FilePathCheckToos {
    private static FilePathCheckToos filePathCheckToos = null;

    public static synchronized FilePathCheckToos getInstance() {
        if (filePathCheckToos == null) {
            filePathCheckToos = new FilePathCheckToos();
        }
        return filePathCheckToos;
    }

    public boolean checkFileHasExits(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because a directory must be empty before File.delete can
        // remove it.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error, in which case only the directory itself is
            // attempted.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
