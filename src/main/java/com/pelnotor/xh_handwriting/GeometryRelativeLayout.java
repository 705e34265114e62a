/*
 * Wraps RelativeLayout without changing its behaviour, adding info logs of each measure, layout
 * and draw pass when HandWritingViewHelper.DEBUG is set. Each override calls the superclass first,
 * so the log reflects values after the framework's normal work, and getModeStr turns measure-spec
 * modes into readable names for the measure log.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.xh.xhcore.common.util.XHLog;

/**
 * Relative layout that logs its measure, layout and draw passes in debug mode.
 */

public class GeometryRelativeLayout extends RelativeLayout {

    private static final String TAG = "GeometryRelativeLayout";

    public GeometryRelativeLayout(Context context) {
        super(context);
    }

    public GeometryRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeometryRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring must come first, because the superclass sets the measured dimensions that
        // onMeasure is required to record.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A measure spec packs a mode and a size into one int, and these helpers split it only for
        // the log line.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "widthMeasureSpec = [widthMode : " + getModeStr(widthMode) + ", widthSize : " + widthSize + "], heightMeasureSpec = [heightMode : " + getModeStr(heightMode) + ", heightSize : " + heightSize + "]");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // As a ViewGroup, this is normally called only when drawing is enabled, for example by a
        // background, so this log may never appear.
        super.onDraw(canvas);
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "canvas = [" + canvas + "]");
        }
    }

    private String getModeStr(int mode) {
        // Stays empty for any value outside the three MeasureSpec modes.
        String modeStr = "";
        switch (mode) {
            case MeasureSpec.AT_MOST:
                modeStr = "AT_MOST";
                break;
            case MeasureSpec.EXACTLY:
                modeStr = "EXACTLY";
                break;
            case MeasureSpec.UNSPECIFIED:
                modeStr = "UNSPECIFIED";
                break;
        }
        return modeStr;
    }
}
