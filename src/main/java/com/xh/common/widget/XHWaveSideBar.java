/*
 * Draws a fixed column of 27 index letters, A to Z then #, each in an equal slice of the view
 * height, and reports the letter under the finger. onTouchEvent maps the touch y to a slice index,
 * stores it in mChoose and invalidates. onDraw reads mChoose to colour and bold that letter.
 * Lifting or cancelling the touch clears the choice.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖向排列 A-Z 和 #，手指按住或滑过某个字母时回调该字母，当前字母高亮
 */
public class XHWaveSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The highlighted slice index, or -1 for none. It is written by onTouchEvent and read by
     * onDraw.
     */
    private int mChoose = -1;
    private OnTouchLetterChangeListener mListener;

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    public XHWaveSideBar(Context context) {
        this(context, null);
    }

    public XHWaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XHWaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        // The text size is 70% of the smaller of slice height and view width, so each letter fits
        // its slice in both directions.
        mPaint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3F80EA") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChoose);
            // Subtracting half of descent + ascent (ascent is negative) moves the baseline so the
            // glyph is centred vertically in its slice.
            float y = itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: for height 540, each slice is 20px, and y = 350 gives 350/540*27 = 17.5, which
        // truncates to 17, i.e. "R". A y slightly above the top, such as -0.5 after scaling,
        // truncates to 0. Values at or past the bottom give 27 or more and are filtered below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the slice changes, so sliding within one letter
                // does not repeat the callback.
                if (index >= 0 && index < LETTERS.length && index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLetterChange(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on ACTION_DOWN keeps the following MOVE and UP events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
