/*
 * Lays out text views as horizontal lines that scroll from the right edge to the left, driven by a
 * timer on a Handler. addBarrageView adds a view, places it below the previous child and restarts
 * a tick about every 33 ms. Each tick grows the right margin of each remaining view by its move
 * offset, removes views whose right edge has passed 0, and requests layout. onLayout turns that
 * margin into a left position, so the margin is the distance travelled. The tick stops when no
 * children remain or when the view detaches.
 */
package com.xh.common.widget.barrage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BarrageContainerView extends ViewGroup {

    private static final String TAG = "BarrageContainerView";

    public BarrageContainerView(@NonNull Context context) {
        super(context);
    }

    public BarrageContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static final int REFRESH_BARRAGE = 1;
    /**
     * Integer division: 1000 / 30 is 33 ms, roughly 30 ticks a second.
     */
    private static final int REFRESH_FREQUENCY = 1000 / 30;

    private BarrageHandler barrageHandler = new BarrageHandler();

    void addBarrageView(BarrageView barrageView){
        addView(barrageView);
        int index = indexOfChild(barrageView);
        // The first child keeps its current top, and each later one starts at the previous child's
        // bottom; onLayout sends it back to 0 if that runs past the container's height.
        if(index > 0){
            BarrageView previousView = (BarrageView) getChildAt(index - 1);
            if(previousView == null){
                barrageView.setTop(0);
            }else {
                barrageView.setTop(previousView.getBottom());
            }
        }
        // Removing first keeps only one pending tick, however many views are added in a row.
        barrageHandler.removeMessages(REFRESH_BARRAGE);
        barrageHandler.sendEmptyMessageDelayed(REFRESH_BARRAGE, REFRESH_FREQUENCY);
    }


    class BarrageHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == REFRESH_BARRAGE){
                boolean keep = refreshBarrages();
                if(keep){
                    barrageHandler.sendEmptyMessageDelayed(REFRESH_BARRAGE, REFRESH_FREQUENCY);
                }
            }
        }
    }

    /**
     * 移动弹幕View的位置，移除已滚出屏幕的弹幕
     * @return 是否需要继续执行这个方法
     */
    private boolean refreshBarrages(){
        int count = getChildCount();
        // With no children the tick is not rescheduled; a later addBarrageView starts it again.
        if (count <= 0) return false;
        List<View> lefts = new ArrayList<>();
        for (int i = 0; i < count; i++){
            View child = getChildAt(i);
            if (child instanceof BarrageView){
                // Views entirely past the left edge are collected and removed after the loop,
                // because removing inside it would shift the indices. Removal detaches them, which
                // returns them to the builder's cache.
                if(((BarrageView) child).getRight() < 0){
                    lefts.add(child);
                }else {
                    ((BarrageView) child).calculateLayoutParams();
                }
            }
        }
        for (View n:lefts) removeView(n);
        requestLayout();
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // MarginLayoutParams are needed because onLayout and BarrageView cast to them to read and
        // grow the right margin.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            if(child instanceof BarrageView){
                BarrageView barrageView = (BarrageView) child;
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                // For example, a width of 1080 and a margin of 30 put the left edge at 1050.
                int left = getMeasuredWidth() - params.rightMargin;
                int right = left + barrageView.getMeasuredWidth();
                int top = barrageView.getTop();
                int bottom = barrageView.getTop() + barrageView.getMeasuredHeight();
                if(bottom > getMeasuredHeight()){
                    top = 0;
                    bottom = top + barrageView.getMeasuredHeight();
                }
                barrageView.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        //移除所有消息和回调
        barrageHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
