/*
 * Shows an image and, while cropping is enabled, an adjustable crop frame over it, with everything
 * outside the frame dimmed. A touch down chooses which edges to drag, or the whole frame. Each
 * move then resizes or shifts mCropRect, keeping it inside the displayed image and at least 48dp
 * on a side. startCrop maps the frame from view coordinates to bitmap pixels and cuts that region
 * out. It hands the region to the crop callback on the calling thread, then writes it as JPEG on
 * Utils.mostExecutor and posts the save result through Utils.sHandler.
 */
package com.xh.common.widget.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.common.util.Utils;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 可裁剪的图片：开启裁剪后在图片上显示裁剪框，拖动边角调整大小、拖动框内移动位置；
 * startCrop 按框截取原图，回调裁剪结果，并在后台把结果存成 JPEG 写到指定地址
 */
public class IMGCropImageView extends AppCompatImageView {

    /**
     * Both sizes are in dp and are converted to pixels once in the constructor.
     */
    private static final float MIN_SIZE_DP = 48;
    private static final float TOUCH_DP = 24;

    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 裁剪框，视图坐标 */
    private final RectF mCropRect = new RectF();
    /**
     * mMinSize is the smallest allowed frame side. mTouchRange is how close a press must land to
     * an edge to grab it.
     */
    private final float mMinSize;
    private final float mTouchRange;
    private boolean mCropEnabled;
    /**
     * Only stored and returned by this class; cropping does not read it.
     */
    private String mPhotoPath;
    /** 正在拖动的边：左、上、右、下，全为true表示移动整个框 */
    private boolean mDragLeft, mDragTop, mDragRight, mDragBottom;
    /**
     * The previous pointer position. Moves are applied as deltas from it.
     */
    private float mLastX, mLastY;

    public IMGCropImageView(Context context) {
        this(context, null);
    }

    public IMGCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mMinSize = MIN_SIZE_DP * density;
        mTouchRange = TOUCH_DP * density;
        mMaskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    public void setCropEnabled(boolean enabled) {
        mCropEnabled = enabled;
        if (enabled) {
            RectF image = getImageRect();
            if (image != null) {
                // Each time cropping is enabled, the frame resets to cover the whole displayed
                // image. With no image, the frame keeps its previous value.
                mCropRect.set(image);
            }
        }
        invalidate();
    }

    public void setPhotoPath(String photoPath) {
        mPhotoPath = photoPath;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    /**
     * 图片在视图中显示的区域，没有图片时为null
     */
    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        // Drawables without a positive intrinsic width, such as a plain colour, have no image
        // rect.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix maps drawable pixels into the content area but excludes padding, hence
        // the offset. Example: a 1000x500 bitmap scaled by 0.5 with paddingLeft 20 gives left 20,
        // right 520.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mCropEnabled || mCropRect.isEmpty()) {
            return;
        }
        Path mask = new Path();
        // With EVEN_ODD, the area inside both rectangles, the crop frame, is left out. Only the
        // part outside the frame gets the translucent black.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(mCropRect, Path.Direction.CW);
        canvas.drawPath(mask, mMaskPaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With cropping off, touches get ordinary ImageView handling.
        if (!mCropEnabled) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press near a corner sets two flags, for example left and top, so both edges
                // follow the finger.
                mDragLeft = Math.abs(x - mCropRect.left) < mTouchRange;
                mDragRight = Math.abs(x - mCropRect.right) < mTouchRange;
                mDragTop = Math.abs(y - mCropRect.top) < mTouchRange;
                mDragBottom = Math.abs(y - mCropRect.bottom) < mTouchRange;
                // A press away from every edge moves the whole frame if it lands inside. Outside
                // the frame, all four flags are false, so the following moves change nothing.
                if (!(mDragLeft || mDragRight || mDragTop || mDragBottom)) {
                    boolean inside = mCropRect.contains(x, y);
                    mDragLeft = mDragRight = mDragTop = mDragBottom = inside;
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveCropRect(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            // UP, CANCEL and other actions are consumed. The drag flags are only reset by the next
            // ACTION_DOWN.
            default:
                return true;
        }
    }

    private void moveCropRect(float dx, float dy) {
        // The bound is recomputed on every move, so it follows any change in the image matrix.
        RectF bound = getImageRect();
        if (bound == null) {
            return;
        }
        if (mDragLeft && mDragRight && mDragTop && mDragBottom) {
            // The delta is clamped so the frame stays inside the image. Example: bound.left 0,
            // crop left 30, dx -50 gives max(-30, -50) = -30, so the frame stops flush at 0.
            dx = Math.max(bound.left - mCropRect.left, Math.min(dx, bound.right - mCropRect.right));
            dy = Math.max(bound.top - mCropRect.top, Math.min(dy, bound.bottom - mCropRect.bottom));
            mCropRect.offset(dx, dy);
            return;
        }
        if (mDragLeft) {
            // Each edge is clamped between the image bound and the opposite edge minus mMinSize.
            // Example at density 1 with right 300: left 200 plus dx 100 gives min(300, 252) = 252.
            mCropRect.left = Math.max(bound.left, Math.min(mCropRect.left + dx, mCropRect.right - mMinSize));
        }
        if (mDragRight) {
            mCropRect.right = Math.min(bound.right, Math.max(mCropRect.right + dx, mCropRect.left + mMinSize));
        }
        if (mDragTop) {
            mCropRect.top = Math.max(bound.top, Math.min(mCropRect.top + dy, mCropRect.bottom - mMinSize));
        }
        if (mDragBottom) {
            mCropRect.bottom = Math.min(bound.bottom, Math.max(mCropRect.bottom + dy, mCropRect.top + mMinSize));
        }
    }

    /**
     * 按裁剪框截取原图（未开启裁剪或没有框时取整张图）
     */
    public void startCrop(final Uri outputUri, IMGCropCallback cropCallback, final IMGSaveCallback saveCallback) {
        Drawable drawable = getDrawable();
        RectF image = getImageRect();
        // Only a BitmapDrawable can be cut. Otherwise both callbacks, when present, get onError
        // and nothing is saved.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null || image == null) {
            if (cropCallback != null) {
                cropCallback.onError();
            }
            if (saveCallback != null) {
                saveCallback.onError();
            }
            return;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        // An empty frame, for example when cropping was never enabled, means the whole image.
        RectF crop = mCropRect.isEmpty() ? new RectF(image) : new RectF(mCropRect);
        // 视图坐标换算到原图坐标
        Matrix toBitmap = new Matrix();
        // FILL maps the displayed image rect exactly onto the bitmap bounds. Example: image rect
        // (20,0,520,250) over a 1000x500 bitmap has scale 2, so crop (120,50,320,150) maps to
        // (200,100,600,300).
        toBitmap.setRectToRect(image, new RectF(0, 0, source.getWidth(), source.getHeight()), Matrix.ScaleToFit.FILL);
        toBitmap.mapRect(crop);
        // Rounding and clamping keep the region within the bitmap. If clamping leaves no width or
        // height, the error path below runs.
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.min(source.getWidth() - left, Math.round(crop.width()));
        int height = Math.min(source.getHeight() - top, Math.round(crop.height()));
        if (width <= 0 || height <= 0) {
            if (cropCallback != null) {
                cropCallback.onError();
            }
            if (saveCallback != null) {
                saveCallback.onError();
            }
            return;
        }
        final Bitmap result = Bitmap.createBitmap(source, left, top, width, height);
        if (cropCallback != null) {
            // The crop callback runs synchronously before saving starts. A successful crop can
            // therefore still be followed by a save error.
            cropCallback.onSuccess(result);
        }
        Utils.mostExecutor.execute(() -> {
            boolean ok;
            // A Uri with no scheme or the file scheme is written by its path. Any other scheme
            // goes through the ContentResolver, whose stream may be null, which counts as failure.
            try (OutputStream out = outputUri.getScheme() == null || "file".equals(outputUri.getScheme())
                    ? new FileOutputStream(outputUri.getPath())
                    : getContext().getContentResolver().openOutputStream(outputUri)) {
                // JPEG at quality 100. compress returning false also counts as failure.
                ok = out != null && result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
            // A final copy of ok so the posted lambda can capture it.
            final boolean saved = ok;
            Utils.sHandler.post(() -> {
                if (saveCallback == null) {
                    return;
                }
                if (saved) {
                    saveCallback.onSuccess(outputUri);
                } else {
                    saveCallback.onError();
                }
            });
        });
    }
}
