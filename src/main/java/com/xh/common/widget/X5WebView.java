/*
 * A WebView whose touch input can be switched off: after setCanOper(false), dispatchTouchEvent
 * returns false and never passes the event to the page.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 课件网页：setCanOper(false) 时网页不响应触摸（由上层的笔迹等处理），true 时正常操作
 */
public class X5WebView extends WebView {

    private boolean mCanOper = true;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanOper(boolean canOper) {
        mCanOper = canOper;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The && short-circuits, so super is never called while mCanOper is false.
        return mCanOper && super.dispatchTouchEvent(event);
    }
}
