/*
 * Compresses one picture file on the shared executor and reports the outcome on the main thread.
 * execute runs zip in the background, catches any exception from it, and posts exactly one
 * callback: onSuccess with the new file's path, or onError with a message. zip decodes the
 * picture, turns it by the degree read from the file, shrinks it if its long side is still too
 * large, and writes a JPEG into a "zip" sub folder.
 */
package com.xh.image.code.zip;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.util.Utils;
import com.xh.image.code.callback.IMGZipListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Compresses a picture off the main thread: at most MAX_SIDE pixels on the long side, JPEG
 * quality QUALITY, written to the "zip" folder of the picture directory. The listener is called
 * on the main thread.
 */
public class IMGImageZipTask {
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;
    private final IMGZipListener listener;
    /**
     * Bound to the main looper, so the listener runs on the main thread whichever thread calls
     * execute.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IMGImageZipTask(IMGZipListener listener) {
        this.listener = listener;
    }

    public void execute(final String path) {
        Utils.mostExecutor.execute(() -> {
            String result = null;
            String error = null;
            try {
                result = zip(path);
            } catch (Exception e) {
                e.printStackTrace();
                // Some exceptions have no message; falling back to toString means onError never
                // gets null.
                error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
            final String zipPath = result;
            final String errorCode = error;
            handler.post(() -> {
                // Without a listener the file is still written, but nobody is told.
                if (listener == null) {
                    return;
                }
                if (zipPath != null) {
                    listener.onSuccess(zipPath);
                } else {
                    listener.onError(errorCode);
                }
            });
        });
    }

    private String zip(String path) throws Exception {
        Bitmap bitmap = ScreenshotViewUtil.getInstance().decodeSampledBitmapFromFile(path, MAX_SIDE, MAX_SIDE);
        // A failed decode becomes an exception so that it reaches onError like any other failure.
        if (bitmap == null) {
            throw new IllegalArgumentException("图片解码失败");
        }
        int degree = ScreenshotViewUtil.getInstance().readPictureDegree(path);
        // Turning can swap width and height, so the long side is measured only afterwards.
        bitmap = ScreenshotViewUtil.getInstance().rotaingImageView(degree, bitmap);
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // For a 4000x3000 picture the scale is 0.48, giving 1920x1440; Math.max(1, …) keeps a
            // very thin side from dropping to 0.
            float scale = MAX_SIDE / (float) longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        File dir = new File(FilePathUtil.getZalneRexImageBasePath(), "zip");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("创建目录失败");
        }
        // createTempFile adds a unique part after the timestamp prefix, so two calls in the same
        // millisecond still get different files.
        File out = File.createTempFile(System.currentTimeMillis() + "_", ".jpg", dir);
        try (OutputStream stream = new FileOutputStream(out)) {
            // A false result from compress is turned into an exception; the stream is closed
            // either way.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IllegalStateException("压缩失败");
            }
        }
        return out.getPath();
    }
}
