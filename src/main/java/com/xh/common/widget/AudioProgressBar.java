/*
 * Draws a horizontal audio progress bar. A thin background line spans the full width, a filled
 * line runs up to the progress point, and a thumb bitmap sits at its end. onSizeChanged stores the
 * size and builds the background rect, setProgress sizes the progress rect from that width, and
 * onDraw draws both around the vertical center.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;

public class AudioProgressBar extends View {

    private static final String TAG = "AudioProgressBar";
    private float mCurrentProgress = 0;
    private Paint mBgPaint;
    private Rect mBgRect;
    private Paint mProgressPaint;
    private Rect mProgressRect;

    private Bitmap mMProgressBitmap;
    private int mBitmapWidth,mBitmapHeight;

    public AudioProgressBar(Context context) {
        super(context);
        init();
    }

    public AudioProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setProgress(float progress) {
        mCurrentProgress = progress;
        // Progress is a fraction of the width. With width 300 and progress 0.5, the filled rect
        // ends at x = 150. Before onSizeChanged has run, width is 0 and the rect has zero length.
        int drawRectRight = (int) (mCurrentProgress * width);
        mProgressRect.set(0, -2, drawRectRight, 2);
        invalidate();
    }

    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(getResources().getColor(R.color.color_D8D8D8));
        mBgPaint.setStyle(Paint.Style.FILL);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        mProgressPaint.setStyle(Paint.Style.FILL);


        // The thumb bitmap is decoded once here, and its size is cached for centering it in
        // onDraw.
        mMProgressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.relevance_audio_progress_icon);

        mBitmapWidth = mMProgressBitmap.getWidth();
        mBitmapHeight = mMProgressBitmap.getHeight();

        mProgressRect = new Rect();
    }

    private int width, height;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        int top = -2;
        int bottom = 2;
        mBgRect = new Rect(0, top, width, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 坐标零点移动到中心
        canvas.translate(0, height / 2);
        canvas.drawRect(mBgRect, mBgPaint);
        // At progress 0 only the background line is drawn.
        if (mCurrentProgress != 0) {
            canvas.drawRect(mProgressRect, mProgressPaint);
        }
        // 绘制图片
        if(mCurrentProgress!= 0 && mCurrentProgress!= 1){
            // The thumb's left edge is placed at the progress end and its top at minus half its
            // height, which centers it vertically on the line. It is hidden at exactly 0 and 1.
            canvas.drawBitmap(mMProgressBitmap,mProgressRect.right,-mBitmapHeight/2,mBgPaint);
        }
    }
}
