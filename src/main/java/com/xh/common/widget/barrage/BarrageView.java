/*
 * A text view that renders the settings in its BarrageInfo and moves left by one offset each time
 * calculateLayoutParams runs. The container calls that method on each tick and positions the view
 * in onLayout from its right margin. reset clears the margin and bounds so that a reused view
 * starts again from the right edge.
 */
package com.xh.common.widget.barrage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

public class BarrageView extends AppCompatTextView {
    private static final String TAG = "BarrageView";

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private BarrageInfo barrageInfo = new BarrageInfo();

    public BarrageInfo getBarrageInfo() {
        return barrageInfo;
    }

    /**
     * 根据barrageInfo，把View的风格渲染到位
     */
    void update(){
        setTextSize(barrageInfo.getBarrageTextSize());
        setPadding(getLeft(), barrageInfo.getBarrageTopPadding(), getRight(), getBottom());
        setTextColor(barrageInfo.getBarrageColor());
        setText(barrageInfo.getBarrage());
        setShadowLayer(2,2,2, 0x66000000);
    }

    /**
     * 文本框滚动效果 实施
     */
    public void calculateLayoutParams(){
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // Compound assignment truncates the float: a margin of 0 plus an offset of 7.875 becomes
        // 7.
        params.rightMargin += barrageInfo.getMoveOffset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 移除屏幕时，重置状态
     */
    void reset(){
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // Without this, a reused view would be laid out at its old left position, as far along as
        // when it left.
        params.rightMargin = 0;
        setTop(0);
        setLeft(0);
        setRight(0);
        setBottom(0);
    }
}
