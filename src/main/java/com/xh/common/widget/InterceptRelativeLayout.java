/*
 * A RelativeLayout whose own touch handler, reached only when no child took the event, consumes
 * every event.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 盖在其他内容上的层（如草稿纸）：子控件正常接收触摸，落在空白处的触摸被本层吃掉，不会传到下面的内容
 */
public class InterceptRelativeLayout extends RelativeLayout {

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base call keeps any click or press handling set on the layout itself, while
        // returning true keeps the rest of the gesture here and away from the views underneath.
        super.onTouchEvent(event);
        return true;
    }
}
