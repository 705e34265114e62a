// Stand-in for libwebp's SWIG Java binding com.google.webp.libwebp (no JNI glue here): encodes through
// android.graphics.Bitmap.compress(WEBP) instead of the native library.
package com.google.webp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class libwebp {

    /** Encodes RGBA bytes (rows of stride bytes) as lossy WebP; quality 0..100. */
    public static byte[] WebPEncodeRGBA(byte[] rgba, int width, int height, int stride, float quality) {
        return encode(rgba, width, height, stride, quality, 0, 2);
    }

    /** Encodes BGRA bytes (rows of stride bytes) as lossy WebP; quality 0..100. */
    public static byte[] WebPEncodeBGRA(byte[] bgra, int width, int height, int stride, float quality) {
        return encode(bgra, width, height, stride, quality, 2, 0);
    }

    private static byte[] encode(byte[] data, int width, int height, int stride, float quality, int red, int blue) {
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * stride + x * 4;
                colors[y * width + x] = (data[i + 3] & 0xFF) << 24 | (data[i + red] & 0xFF) << 16
                        | (data[i + 1] & 0xFF) << 8 | (data[i + blue] & 0xFF);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, Math.round(quality), out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
