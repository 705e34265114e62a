/*
 * Draws a ring progress bar. The setters clamp the value, then invalidate the view. onDraw
 * recomputes the stroke, radius and centre from the current size on every pass, draws the full
 * background ring and then the progress arc. When enabled, the formatter's text is drawn centred
 * in the ring.
 */
package com.xh.common.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上画出 progress/max 的弧，可在中间显示格式化后的进度文字
 */
public class CircleProgressBar extends View {

    /**
     * The stroke is 8% of the shorter content side; for example, 100 px gives an 8 px ring.
     */
    private static final float STROKE_RATIO = 0.08f;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mMax = 100;
    private int mProgress;
    private boolean mShowCenterText;
    /**
     * The default formatter uses integer division, so 2 of 3 shows 66%, and max 0 shows 0%. It
     * receives the raw progress, so progress above max shows more than 100% even though the arc is
     * capped.
     */
    private ProgressFormatter mProgressFormatter = (progress, max) -> (max <= 0 ? 0 : progress * 100 / max) + "%";

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(Color.parseColor("#E8EBF2"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#3F80EA"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        // A negative max becomes 0, which draws an empty arc.
        mMax = Math.max(0, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // The value is not capped at mMax here; onDraw caps only the arc.
        mProgress = Math.max(0, progress);
        invalidate();
    }

    /**
     * 是否在圆环中间显示进度文字
     */
    public void setSetCenterProText(boolean show) {
        mShowCenterText = show;
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        // With a null formatter, no centre text is drawn even when the flag is on.
        mProgressFormatter = formatter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Padding larger than the view leaves nothing to draw.
        if (size <= 0) {
            return;
        }
        float stroke = size * STROKE_RATIO;
        mBgPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is taken off so the ring stays inside the square. For example, size 100 and
        // stroke 8 give radius 46, so the outer edge sits at 50.
        float radius = (size - stroke) / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mArcRect, 0, 360, false, mBgPaint);
        // For example, progress 30 of max 120 sweeps 90°, and progress 150 of 120 is capped at
        // 360°.
        float sweep = mMax <= 0 ? 0 : 360f * Math.min(mProgress, mMax) / mMax;
        // A start of -90° begins the arc at the top and sweeps clockwise.
        canvas.drawArc(mArcRect, -90, sweep, false, mProgressPaint);
        if (mShowCenterText && mProgressFormatter != null) {
            CharSequence text = mProgressFormatter.format(mProgress, mMax);
            if (text != null) {
                mTextPaint.setTextSize(size * 0.25f);
                // Ascent is negative, so subtracting half of descent+ascent moves the baseline to
                // centre the glyphs on cy.
                float y = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
                canvas.drawText(text.toString(), cx, y, mTextPaint);
            }
        }
    }
}
