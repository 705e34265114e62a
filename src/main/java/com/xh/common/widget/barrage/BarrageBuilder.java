/*
 * Turns strings into scrolling text views and hands them to a BarrageContainerView, reusing views
 * that have left the screen. buildBarrage takes a view from a stack of detached views, or makes a
 * new one, styles it through its BarrageInfo and adds it to the container. Each new view gets this
 * builder as its attach listener. When the container removes a view that has scrolled off, the
 * detach callback resets it and pushes it back for reuse.
 */
package com.xh.common.widget.barrage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import java.util.Stack;

public class BarrageBuilder implements View.OnAttachStateChangeListener {
    private static final String TAG = "BarrageBuilder";
    private Stack<View> barrageViews;
    private BarrageContainerView barrageContainerView;

    public BarrageBuilder(BarrageContainerView container){
        this.barrageViews = new Stack<>();
        this.barrageContainerView = container;
    }

    /**
     * 构造弹幕
     */
    public void buildBarrage(String barrageStr){
        if (barrageContainerView == null) return;
        if (TextUtils.isEmpty(barrageStr)) return;
        Context context = barrageContainerView.getContext();
        BarrageView barrageView = obtainBarrageView(context);
        BarrageInfo info = barrageView.getBarrageInfo();
        info.setBarrageTextSize(dip2px(context, 26));
        info.setBarrage(barrageStr);
        info.setBarrageColor(Color.WHITE);
        info.setBarrageTopPadding(dip2px(context, 20));
        info.setMoveOffset(dip2px(context, 3));
        barrageView.update();
        barrageContainerView.addBarrageView(barrageView);
    }

    /**
     * Dp2Px
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 3.0, 26dp gives
        // 78.5, so 78.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取弹幕的view，优先复用缓存的view
     */
    private BarrageView obtainBarrageView(Context context){
        BarrageView barrageView = null;
        while (!barrageViews.isEmpty()) {
            View cached = barrageViews.pop();
            // A cached view that still has a parent is popped and dropped, so only views without a
            // parent are reused.
            if (cached.getParent() == null) {
                barrageView = (BarrageView) cached;
                break;
            }
        }
        if(barrageView == null){
            barrageView = new BarrageView(context);
            barrageView.addOnAttachStateChangeListener(this);
        }
        return barrageView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {}

    /**
     * 从屏幕消失，缓存起来
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        barrageViews.push(v);
        ((BarrageView) v).reset();
    }
}
