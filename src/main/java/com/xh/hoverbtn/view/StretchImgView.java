/*
 * Draws one bitmap centred in the view and scaled about that centre by its own scaleX and scaleY,
 * and redraws whenever either setter runs; a scale of -1 on an axis mirrors the image along that
 * axis.
 */
package com.xh.hoverbtn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a bitmap centred, scaled about its centre; a negative scale mirrors it (the panel's arrow
 * flips from -1 to 1 as the panel opens and closes).
 */
public class StretchImgView extends View {
    /**
     * Bitmap filtering smooths the image when the scale is not 1.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private float scaleX = 1f;
    private float scaleY = 1f;

    public StretchImgView(Context context) {
        super(context);
    }

    public StretchImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a usable bitmap, since drawing a recycled one throws.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        // For example, in a 100x60 view the pivot is (50, 30), so a scaleX of -1 flips the bitmap
        // left to right without moving its centre.
        canvas.scale(scaleX, scaleY, cx, cy);
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }
}
