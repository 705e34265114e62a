/*
 * Encodes an Android Bitmap into a WebP file and reports the outcome through a listener, handing
 * back the caller's image index so results for several images can be told apart. convertToWebp
 * calls beginConvert on the caller's thread and then runs compress inside an AbstractRxAsyncTask.
 * compress writes the file and posts endConvert or convertError to the main thread through
 * ViewUtils.runOnMain. The listener is a single field on the shared instance, so a later call that
 * passes a listener replaces the receiver for conversions still in progress.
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
 * 功能：将图片编码为.webp，并在回调中带回图片序号
 */

public class ConvertWebpIndexTools {
    public static ConvertWebpIndexTools convertWebpTools;
    private IConverListener converListener;

    /**
     * Lazily builds the shared instance. The method is synchronized and also locks the class, so
     * only one instance is created even when several threads call it.
     */
    public static synchronized ConvertWebpIndexTools getInstance() {
        if (convertWebpTools == null) {
            synchronized (ConvertWebpIndexTools.class) {
                if (convertWebpTools == null) {
                    convertWebpTools = new ConvertWebpIndexTools();
                }
            }
        }
        return convertWebpTools;
    }

    public void convertToWebp(final int imageIndex, final Bitmap mBitmap, final int quality, final String outPath, IConverListener listener) {
        // A null listener keeps whatever listener was set earlier.
        if (listener != null) setConverListener(listener);
        if (converListener != null) converListener.beginConvert();
        try {

            // The task's String result is ignored, because compress reports success or failure
            // itself.
            new AbstractRxAsyncTask<String>() {

                @Override
                protected String call() {
                    compress(imageIndex, mBitmap, quality, outPath);

                    return "";
                }

                @Override
                protected void onResult(String s) {

                }
            }.execute();
        } catch (UndeliverableException e) {
            // If execute throws UndeliverableException, this path loads the native "webp" library
            // and shows a retry toast. No listener callback is made here or for the other
            // exceptions caught below.
            System.loadLibrary("webp");
            ToastUtils.showShort("转换失败，请重试");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param imageIndex 图片序号
     * @param bitmap  bitmap to convert
     * @param quality 转码质量 1-100
     * @param outPath 输出文件路径
     */
    public void compress(final int imageIndex, final Bitmap bitmap, final int quality, final String outPath) {

        try {
            // Creates any missing parent directories and the file first. An empty path skips this
            // step, and opening the stream later then fails, which ends in convertError.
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

            // ARGB_8888 pixels are copied raw. For example, a 100x50 bitmap with 400 row bytes
            // fills a 400*50 = 20000 byte buffer and is encoded with a row stride of 100*4 = 400
            // bytes.
            if (mConfig.equals(Bitmap.Config.ARGB_8888)) {
                ByteBuffer buffer = ByteBuffer.allocate(tbmp.getRowBytes() * tbmp.getHeight());
                tbmp.copyPixelsToBuffer(buffer);
                encode = libwebp.WebPEncodeRGBA(buffer.array(), mWidth, mHeight, mWidth * 4, quality);
            } else {
                //定义数组长度为图片总像素的4倍，因为每个像素有Alpha, Red, Green, Blue四种属性
                byte[] pixels = new byte[mWidth * mHeight * 4];
                // Other configs are read one pixel at a time through getPixel. The loops walk
                // column by column, but the offset stores pixels in row-major order: x=3, y=2 in a
                // 100-wide image lands at (2*100+3)*4 = 812.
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

                // The packed color int holds alpha, red, green and blue from the high byte down.
                // The writes above take its lowest byte first, giving blue, green, red, alpha,
                // which is the BGRA order this encoder reads.
                encode = libwebp.WebPEncodeBGRA(pixels, mWidth, mHeight, mWidth * 4, quality);
            }

            // Writes the whole encoded array and replaces any earlier file content. The stream is
            // closed even if the write throws.
            FileOutputStream fs2 = new FileOutputStream(new File(outPath));
            try {
                fs2.write(encode);
            } finally {
                fs2.close();
            }

            // Only reached after the file is written, so the index and path handed back point to a
            // finished file.
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (converListener != null)
                        converListener.endConvert(imageIndex, outPath);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from creating, encoding or writing the file ends up here, and the
            // message passed on may be null.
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
     * Returns the static shared instance rather than this, so chained calls continue on that
     * instance.
     */
    public ConvertWebpIndexTools setConverListener(IConverListener converListener) {
        this.converListener = converListener;
        return convertWebpTools;
    }

    /**
     * beginConvert runs on the calling thread. endConvert and convertError are posted to the main
     * thread from compress, which ends by posting one of them.
     */
    public interface IConverListener {
        void convertError(String error);

        void beginConvert();

        void endConvert(int imageIndex, String imagePath);
    }
}
