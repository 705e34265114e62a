/*
 * Encodes an Android Bitmap into a WebP file at a given path and reports the result to a listener.
 * convertToWebp signals beginConvert right away on the caller's thread, then runs compress inside
 * an AbstractRxAsyncTask. compress creates the target file, picks an encoder by bitmap config,
 * writes the bytes, and posts endConvert with the path or convertError to the main thread. One
 * listener field lives on the shared singleton, so passing a new listener redirects callbacks for
 * every conversion still running.
 */
package com.xh.common.convert;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.webp.libwebp;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewUtils;

import io.reactivex.exceptions.UndeliverableException;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

/**
 * 功能：将图片编码为.webp
 */

public class ConvertWebpTools {
    public static ConvertWebpTools convertWebpTools;
    private IConverListener converListener;

    /**
     * Lazily creates the one shared instance. It uses a synchronized method plus a class lock, so
     * concurrent first calls still build only a single object.
     */
    public static synchronized ConvertWebpTools getInstance() {
        if (convertWebpTools == null) {
            synchronized (ConvertWebpTools.class) {
                if (convertWebpTools == null) {
                    convertWebpTools = new ConvertWebpTools();
                }
            }
        }
        return convertWebpTools;
    }

    public void convertToWebp(final Bitmap mBitmap, final int quality, final String outPath, IConverListener listener) {
        // Passing null leaves the previously set listener in place.
        if (listener != null) setConverListener(listener);
        if (converListener != null) converListener.beginConvert();
        try {

            // The returned empty string is discarded, because completion is reported from inside
            // compress.
            new AbstractRxAsyncTask<String>() {

                @Override
                protected String call() {
                    compress(mBitmap, quality, outPath);

                    return "";
                }

                @Override
                protected void onResult(String s) {

                }
            }.execute();
        } catch (UndeliverableException e) {
            // When execute throws UndeliverableException, this path loads the native "webp"
            // library and shows a retry toast. The listener hears nothing on this path or for the
            // other exceptions caught below.
            System.loadLibrary("webp");
            ToastUtils.showShort("转换失败，请重试");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bitmap  bitmap to convert
     * @param quality 转码质量 1-100
     * @param outPath 输出文件路径
     */
    public void compress(final Bitmap bitmap, final int quality, final String outPath) {

        try {
            // Makes the parent directories and an empty file when the path does not exist yet. An
            // empty path skips this, and the stream open below then fails into convertError.
            if (!TextUtils.isEmpty(outPath)) {
                File f = new File(outPath);
                if (!f.exists()) {
                    File dir = new File(f.getParent());
                    dir.mkdirs();
                    f.createNewFile();
                }
            }

            SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
            Bitmap tbmp = reference.get();
            Bitmap.Config mConfig = reference.get().getConfig();
            int mWidth = reference.get().getWidth();
            int mHeight = reference.get().getHeight();

            byte[] encode = null;

            // For ARGB_8888 the raw pixel memory is copied. A 200x10 bitmap with 800 row bytes
            // gives an 8000 byte buffer, encoded with a stride of 200*4 = 800.
            if (mConfig.equals(Bitmap.Config.ARGB_8888)) {
                ByteBuffer buffer = ByteBuffer.allocate(tbmp.getRowBytes() * tbmp.getHeight());
                tbmp.copyPixelsToBuffer(buffer);
                encode = libwebp.WebPEncodeRGBA(buffer.array(), mWidth, mHeight, mWidth * 4, quality);
            } else {
                //定义数组长度为图片总像素的4倍，因为每个像素有Alpha, Red, Green, Blue四种属性
                byte[] pixels = new byte[mWidth * mHeight * 4];
                // For any other config, each pixel is read with getPixel. The outer loop runs over
                // x, but the offset is row-major: x=5, y=1 in a 200-wide image maps to (1*200+5)*4
                // = 820.
                for (int j = 0; j < mWidth; j++) {
                    for (int k = 0; k < mHeight; k++) {
                        //获取每个像素
                        int pixel = tbmp.getPixel(j, k);

                        /*记录图片最后生成数组的下标，以此标识×当前图片的位置x，
                         *为每个像素准备的内存空间为4Bytes=8bits*4
                         */
                        int offset = (k * mWidth + j) * 4;

                        //像素的排列顺序为Alpha, Red, Green, Blue，位移选择合适的像素
                        pixels[offset] = (byte) (pixel & 0xFF);
                        pixels[offset + 1] = (byte) ((pixel >> 8) & 0xFF);
                        pixels[offset + 2] = (byte) ((pixel >> 16) & 0xFF);
                        pixels[offset + 3] = (byte) ((pixel >> 24) & 0xFF);
                    }
                }

                // The shifts store the packed alpha-red-green-blue color lowest byte first, as
                // blue, green, red, alpha, which is the BGRA order this encoder expects.
                encode = libwebp.WebPEncodeBGRA(pixels, mWidth, mHeight, mWidth * 4, quality);
            }

            // Overwrites the file with the encoded bytes. The finally block closes the stream even
            // if the write throws.
            FileOutputStream fs2 = new FileOutputStream(new File(outPath));
            try {
                fs2.write(encode);
            } finally {
                fs2.close();
            }

            // Posted only after a successful write, so the reported path points to a complete
            // file.
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (converListener != null)
                        converListener.endConvert(outPath);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            // Catches failures from file creation, encoding and writing alike. getMessage may
            // return null here.
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (converListener != null)
                        converListener.convertError(e.getMessage());
                }
            });

        }

    }


    public IConverListener getConverListener() {
        return converListener;
    }

    /**
     * Returns the static shared instance rather than this, so chaining continues on that instance.
     */
    public ConvertWebpTools setConverListener(IConverListener converListener) {
        this.converListener = converListener;
        return convertWebpTools;
    }

    /**
     * beginConvert is called on the caller's thread. Exactly one of endConvert or convertError is
     * later posted to the main thread by compress.
     */
    public interface IConverListener {
        void convertError(String error);

        void beginConvert();

        void endConvert(String imagePath);
    }
}
