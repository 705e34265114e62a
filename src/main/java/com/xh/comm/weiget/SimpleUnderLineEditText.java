/*
 * Draws one ruled line per text line, drawn before super.onDraw so the text paints over the lines.
 * Lines are spaced by getLineHeight and start below the top padding.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit field that draws a thin line under every text line, like a line on paper.
 */
public class SimpleUnderLineEditText extends AppCompatEditText {
    private final Paint mLinePaint = new Paint();

    public SimpleUnderLineEditText(Context context) {
        this(context, null);
    }

    public SimpleUnderLineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SimpleUnderLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(Color.parseColor("#E4E4E4"));
        // At least 1 px; on a density 2.0 screen the stroke is 2 px.
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        // An empty field still draws one line.
        int lines = Math.max(getLineCount(), 1);
        int left = getPaddingLeft();
        // Adding scrollX keeps the right end at the visible edge when the text scrolls sideways.
        int right = getWidth() - getPaddingRight() + getScrollX();
        int baseY = getPaddingTop() + lineHeight;
        for (int i = 0; i < lines; i++) {
            // Line i sits at paddingTop + (i+1)·lineHeight minus the stroke width. For example,
            // with padding 10, height 40 and stroke 2, the lines fall at 48 and 88.
            float y = baseY + i * lineHeight - mLinePaint.getStrokeWidth();
            canvas.drawLine(left, y, right, y, mLinePaint);
        }
        super.onDraw(canvas);
    }
}
