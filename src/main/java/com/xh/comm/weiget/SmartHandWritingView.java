package com.xh.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnotor.xh_handwriting.HandWritingView;

/**
 * Handwriting board of the classroom screens, the base the synchronised boards build on.
 */
public class SmartHandWritingView extends HandWritingView {

    public SmartHandWritingView(Context context) {
        super(context);
    }

    public SmartHandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
