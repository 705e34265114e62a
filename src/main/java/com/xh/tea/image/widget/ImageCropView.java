/*
 * Decodes a downsampled copy of the image on first draw, fits it centred into mImageRect and
 * starts mCropRect as that whole rectangle. Touches then drag a corner or the whole crop box,
 * clamped to the image. crop() maps the box back onto the full-resolution file, writes a JPEG and
 * switches to it, which resets the box.
 */
package com.xh.tea.image.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片裁剪视图：按比例居中显示图片，拖动边框四角调整裁剪区域，拖动中间移动裁剪区域。
 * crop() 把裁剪区域另存为新图片，之后 getImagePath() 返回新图片的路径。
 */
public class ImageCropView extends View {
    /**
     * Minimum crop side in pixels while resizing, and also the size of the square grab area around
     * each corner.
     */
    private static final int MIN_SIZE = 60;
    private String mImagePath;
    private Bitmap mBitmap;
    /**
     * Where the decoded bitmap is drawn, in view coordinates; the crop box and the save math are
     * both measured against it.
     */
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();
    /**
     * 0 无，1~4 左上、右上、左下、右下角，5 整体移动
     */
    private int mTouchMode;
    private float mLastX, mLastY;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
        mShadowPaint.setColor(0x88000000);
    }

    public void setImagePath(String path) {
        mImagePath = path;
        // Dropping the bitmap makes the next draw decode the new file and reset the crop box to
        // the whole image.
        mBitmap = null;
        requestLayout();
        invalidate();
    }

    public String getImagePath() {
        return mImagePath;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size needs a new fit, so the bitmap and crop box are rebuilt on the next
        // draw.
        mBitmap = null;
    }

    private void loadBitmap() {
        if (mBitmap != null || mImagePath == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would still leave a side at least as
        // large as the view. For a 4000x3000 image in a 1000x800 view, 2000 and then 1000 still
        // reach the view's 1000 width, but 500 and 375 do not, so the sample size is 4 and a
        // 1000x750 bitmap is decoded.
        while (options.outWidth / (options.inSampleSize * 2) >= getWidth() || options.outHeight / (options.inSampleSize * 2) >= getHeight()) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        mBitmap = BitmapFactory.decodeFile(mImagePath, options);
        if (mBitmap == null) {
            return;
        }
        // Continuing the example, scale is min(1.0, 800/750) = 1.0, giving an image box from (0,
        // 25) to (1000, 775).
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        mCropRect.set(mImageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        loadBitmap();
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, null);
        // Four strips darken the image outside the crop box: full-width bands above and below it,
        // then side pieces level with it.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mShadowPaint);
        canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mShadowPaint);
        canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadowPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mShadowPaint);
        canvas.drawRect(mCropRect, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = hitTest(x, y);
                mLastX = x;
                mLastY = y;
                // Returning false when the touch misses both the corners and the box lets the
                // event go elsewhere, and no MOVE events follow for this gesture.
                return mTouchMode != 0;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                moveCrop(dx, dy);
                invalidate();
                return true;
            default:
                mTouchMode = 0;
                return true;
        }
    }

    private int hitTest(float x, float y) {
        float r = MIN_SIZE / 2f;
        boolean left = Math.abs(x - mCropRect.left) < r, right = Math.abs(x - mCropRect.right) < r;
        boolean top = Math.abs(y - mCropRect.top) < r, bottom = Math.abs(y - mCropRect.bottom) < r;
        // Corners are tested before the interior, and each corner's grab area reaches 30 px
        // outside the box as well as inside.
        if (left && top) return 1;
        if (right && top) return 2;
        if (left && bottom) return 3;
        if (right && bottom) return 4;
        return mCropRect.contains(x, y) ? 5 : 0;
    }

    private void moveCrop(float dx, float dy) {
        RectF r = mCropRect;
        switch (mTouchMode) {
            case 1:
                r.left = clamp(r.left + dx, mImageRect.left, r.right - MIN_SIZE);
                r.top = clamp(r.top + dy, mImageRect.top, r.bottom - MIN_SIZE);
                break;
            case 2:
                r.right = clamp(r.right + dx, r.left + MIN_SIZE, mImageRect.right);
                r.top = clamp(r.top + dy, mImageRect.top, r.bottom - MIN_SIZE);
                break;
            case 3:
                r.left = clamp(r.left + dx, mImageRect.left, r.right - MIN_SIZE);
                r.bottom = clamp(r.bottom + dy, r.top + MIN_SIZE, mImageRect.bottom);
                break;
            case 4:
                r.right = clamp(r.right + dx, r.left + MIN_SIZE, mImageRect.right);
                r.bottom = clamp(r.bottom + dy, r.top + MIN_SIZE, mImageRect.bottom);
                break;
            case 5:
                // Each delta is limited to the gap to the image edge, so the box slides without
                // resizing: 10 px from the left edge, a drag of -25 moves it only -10.
                r.offset(clamp(dx, mImageRect.left - r.left, mImageRect.right - r.right),
                        clamp(dy, mImageRect.top - r.top, mImageRect.bottom - r.bottom));
                break;
            default:
                break;
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * 把裁剪区域保存为新图片，返回新路径；裁剪区域是整张图或保存失败时返回原路径
     */
    public String crop() {
        if (mBitmap == null || mCropRect.equals(mImageRect)) {
            return mImagePath;
        }
        Bitmap source = BitmapFactory.decodeFile(mImagePath);
        if (source == null) {
            return mImagePath;
        }
        // The full-resolution file is decoded again instead of using the downsampled bitmap. With
        // a 4000 px wide source shown 1000 px wide, scale is 4, so a box 100 px right of the
        // image's left edge starts at x 400.
        float scale = source.getWidth() / mImageRect.width();
        int left = (int) ((mCropRect.left - mImageRect.left) * scale);
        int top = (int) ((mCropRect.top - mImageRect.top) * scale);
        // The min keeps rounding from asking for pixels past the source's right or bottom edge.
        int width = Math.min((int) (mCropRect.width() * scale), source.getWidth() - left);
        int height = Math.min((int) (mCropRect.height() * scale), source.getHeight() - top);
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        } catch (Exception e) {
            return mImagePath;
        }
        setImagePath(out.getAbsolutePath());
        return mImagePath;
    }
}
