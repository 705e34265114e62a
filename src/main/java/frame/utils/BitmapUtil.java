/*
 * Scales bitmaps and writes them to disk as JPEG files.
 */
package frame.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * 缩放位图到指定宽高；keepRatio 为true时等比缩放到宽高之内
     */
    public static Bitmap reduce(Bitmap bitmap, int width, int height, boolean keepRatio) {
        if (bitmap == null || width <= 0 || height <= 0) {
            // A null bitmap or a non-positive size returns the input instance itself.
            return bitmap;
        }
        if (keepRatio) {
            // The smaller ratio keeps both sides within bounds: 400x200 fitted into 100x100 gives
            // scale 0.25 and a result of 100x50.
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            // Rounding can reach zero for extreme ratios, and a scaled bitmap needs each side to
            // be at least 1.
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 把位图存成 JPEG：dir/fileName，quality 0~100
     */
    public static boolean saveBitmapFile(Bitmap bitmap, String dir, String fileName, int quality) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        // The write goes ahead only if the folder already exists or mkdirs succeeds.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
