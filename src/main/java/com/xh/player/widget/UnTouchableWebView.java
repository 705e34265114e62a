package com.xh.player.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Shows the slide course; the slides are driven by the recorded actions only, so touches pass
 * through to the views below.
 */
public class UnTouchableWebView extends WebView {

    public UnTouchableWebView(Context context) {
        super(context);
    }

    public UnTouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
