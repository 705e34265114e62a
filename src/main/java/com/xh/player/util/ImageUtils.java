package com.xh.player.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * Null when the file is missing or can't be decoded.
     */
    public static Bitmap getBitmapByPath(String path, BitmapFactory.Options options) {
        if (FileUtils.invalidFile(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getLocalBitmap(String path) {
        return getBitmapByPath(path, null);
    }
}
