package com.xh.comm.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The comm module's helpers: screen size, bitmap sizing, stroke-board size, file comparison and
 * touch filtering. The general helpers live in {@link com.xh.common.util.Utils}.
 */
public class Utils extends com.xh.common.util.Utils {

    public static int getRealWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getRealHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Scales the bitmap down to fit inside maxWidth x maxHeight, keeping its ratio; a smaller one
     * is returned as it is.
     */
    public static Bitmap decodeSampledBitmapBySize(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * Keeps the bitmap within the largest size a canvas draws (4096 px a side).
     */
    public static Bitmap getCalculateLimitBitmap(Bitmap bitmap) {
        return decodeSampledBitmapBySize(bitmap, 4096, 4096);
    }

    /**
     * Two digits at least: 5 gives "05".
     */
    public static String getDoubleStr(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * A touch with more than one pointer (a palm on the board) is dropped.
     */
    public static boolean filterEvent(MotionEvent event) {
        return event != null && event.getPointerCount() > 1;
    }

    public static boolean isOnlineUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * The board size a strokes text was written on ({"w":..,"h":..,"strokes":[..]}), or null for an
     * empty or unreadable text.
     */
    public static int[] getWidthAndHeight(String strokes) {
        if (TextUtils.isEmpty(strokes)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(strokes);
            int w = json.optInt("w");
            int h = json.optInt("h");
            return w > 0 && h > 0 ? new int[]{w, h} : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when both files exist and hold the same bytes.
     */
    public static boolean compareFileContent(String path1, String path2) {
        if (TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)) {
            return false;
        }
        File file1 = new File(path1);
        File file2 = new File(path2);
        if (!file1.isFile() || !file2.isFile() || file1.length() != file2.length()) {
            return false;
        }
        try (InputStream in1 = new FileInputStream(file1); InputStream in2 = new FileInputStream(file2)) {
            byte[] buf1 = new byte[8192];
            byte[] buf2 = new byte[8192];
            int n;
            while ((n = in1.read(buf1)) > 0) {
                int read = 0;
                while (read < n) {
                    int m = in2.read(buf2, read, n - read);
                    if (m < 0) {
                        return false;
                    }
                    read += m;
                }
                for (int i = 0; i < n; i++) {
                    if (buf1[i] != buf2[i]) {
                        return false;
                    }
                }
            }
            return in2.read() < 0;
        } catch (Exception e) {
            return false;
        }
    }
}
