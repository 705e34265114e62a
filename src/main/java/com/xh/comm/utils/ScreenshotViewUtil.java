package com.xh.comm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.convert.ConvertWebpTools;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Screenshots of views saved as .webp under the temp webp folder, and the bitmap helpers used for
 * pictures taken from files.
 */
public class ScreenshotViewUtil {
    private static volatile ScreenshotViewUtil instance;

    public static ScreenshotViewUtil getInstance() {
        if (instance == null) {
            synchronized (ScreenshotViewUtil.class) {
                if (instance == null) {
                    instance = new ScreenshotViewUtil();
                }
            }
        }
        return instance;
    }

    private ScreenshotViewUtil() {
    }

    /**
     * Draws the view as it is on screen and saves it; the observer hears the file path on the main
     * thread.
     */
    public void saveViewBitmap(int quality, View view, IScreenshotAndParseWebpResultObserver observer) {
        saveViewBitmap(quality, Collections.singletonList(view), 1f, observer);
    }

    /**
     * Draws the views on top of each other in list order, each at its place relative to the first
     * view, scaled by scale (0.29296875 turns a 1024 wide board into a 300 wide thumbnail).
     */
    public void saveViewBitmap(int quality, List<View> views, float scale, IScreenshotAndParseWebpResultObserver observer) {
        Bitmap bitmap = drawViews(views, scale);
        if (bitmap == null) {
            if (observer != null) {
                observer.onFailedResult("截图失败");
            }
            return;
        }
        String outPath = FilePathUtil.getTempWepPath() + System.currentTimeMillis() + ".webp";
        ConvertWebpTools.getInstance().convertToWebp(bitmap, quality, outPath, new ConvertWebpTools.IConverListener() {
            @Override
            public void convertError(String error) {
                if (observer != null) {
                    observer.onFailedResult("图片转换失败 " + error);
                }
            }

            @Override
            public void beginConvert() {
            }

            @Override
            public void endConvert(String imagePath) {
                if (observer != null) {
                    observer.onSuccessResult(imagePath);
                }
            }
        });
    }

    private Bitmap drawViews(List<View> views, float scale) {
        if (views == null || views.isEmpty() || views.get(0) == null || scale <= 0) {
            return null;
        }
        View first = views.get(0);
        int[] origin = new int[2];
        first.getLocationInWindow(origin);
        int width = 0, height = 0;
        int[] location = new int[2];
        for (View view : views) {
            view.getLocationInWindow(location);
            width = Math.max(width, location[0] - origin[0] + view.getWidth());
            height = Math.max(height, location[1] - origin[1] + view.getHeight());
        }
        int bitmapWidth = (int) (width * scale);
        int bitmapHeight = (int) (height * scale);
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(scale, scale);
        for (View view : views) {
            view.getLocationInWindow(location);
            canvas.save();
            canvas.translate(location[0] - origin[0], location[1] - origin[1]);
            view.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /**
     * Decodes the file with the largest power-of-two sample size that still keeps it at least
     * reqWidth x reqHeight.
     */
    public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Rotation stored in the picture's EXIF data, 0 when there is none.
     */
    public int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Called when the screen that took screenshots goes away: a conversion still running no longer
     * reports to it.
     */
    public void destroyUtil() {
        ConvertWebpTools.getInstance().setConverListener(null);
    }
}
