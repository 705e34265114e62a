/*
 * An overlay that shows recent log lines over the top third of an activity's content frame. show
 * moves the single view from any earlier parent to the new activity. addLog keeps a bounded queue
 * of lines and rebuilds the whole text each time. Every touch is refused, so the screen underneath
 * stays usable.
 */
package com.xh.log;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;

import java.util.ArrayDeque;

/**
 * On-screen log overlay: the latest log lines over the top part of the current activity. It takes
 * no touches, so the screen below keeps working.
 */
public class LogLayout extends FrameLayout {
    private static final int MAX_LINES = 200;
    /**
     * Holds at most MAX_LINES entries; the oldest are dropped first.
     */
    private final ArrayDeque<String> mLines = new ArrayDeque<>();
    private final ScrollView mScrollView;
    private final TextView mLogTv;

    public LogLayout(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#66000000"));
        mScrollView = new ScrollView(context);
        mLogTv = new TextView(context);
        mLogTv.setTextColor(Color.RED);
        mLogTv.setTextSize(12);
        mScrollView.addView(mLogTv, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(false);
        setFocusable(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for every event means no touch is taken here, and the parent offers it
        // to the views below.
        return false;
    }

    /**
     * Puts the overlay on the activity's content, moving it there from any earlier activity.
     */
    public void show(BaseActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Already on this activity: nothing to do.
        if (getParent() == content) {
            return;
        }
        // A view can have only one parent; adding it while it still has one throws, so it is
        // removed first.
        removeFromParent();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().heightPixels / 3, Gravity.TOP);
        content.addView(this, params);
        scrollToEnd();
    }

    public void hide() {
        removeFromParent();
    }

    public boolean isShow() {
        return getParent() != null;
    }

    private void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void clear() {
        mLines.clear();
        mLogTv.setText("");
    }

    /**
     * Keeps the last MAX_LINES lines and scrolls to the newest.
     */
    public void addLog(String log) {
        mLines.addLast(log);
        // On the 201st line the oldest one is dropped.
        while (mLines.size() > MAX_LINES) {
            mLines.removeFirst();
        }
        mLogTv.setText(String.join("\n", mLines));
        scrollToEnd();
    }

    private void scrollToEnd() {
        // Posted so the scroll runs after the new text has been laid out; scrolling at once would
        // stop short of the last line.
        mScrollView.post(() -> mScrollView.fullScroll(View.FOCUS_DOWN));
    }
}
