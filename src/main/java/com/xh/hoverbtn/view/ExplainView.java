/*
 * An image button that shows one of three looks from an int status: the explain icon on the normal
 * background (closed, the starting state), the close icon on its own background (shown), or a
 * disabled background. setExplainStatus records the status and swaps the drawables and the enabled
 * state.
 */
package com.xh.hoverbtn.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xh.ztkt.R;

import frame.view.alpha.AlphaImageView;

/**
 * 讲解按钮
 */
public class ExplainView extends AlphaImageView {

    /**
     * 点击之后显示关闭图标的状态
     */
    public static final int STATUS_SHOW = 1;

    /**
     * 关闭的状态
     */
    public static final int STATUS_CLOSE = 2;

    /**
     * 不可用状态
     */
    public static final int STATUS_UN_ENABLED = 3;

    /**
     * 当前的状态
     */
    private int currentStatus = STATUS_CLOSE;

    public ExplainView(Context context) {
        this(context, null);
    }

    public ExplainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors end here with defStyleAttr 0, and the drawables set here match the
     * STATUS_CLOSE branch, which agrees with the field's starting value.
     */
    public ExplainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER);
        setBackgroundResource(R.drawable.hoverbtn_item_bg);
        setImageResource(R.drawable.hoverbtn_icon_explain);
    }
    /**
     * 设置讲解按钮的状态
     */
    public void setExplainStatus(int status) {
        currentStatus = status;
        setScaleType(ScaleType.CENTER);
        if (currentStatus == STATUS_SHOW) {
            setEnabled(true);
            setBackgroundResource(R.drawable.shape_explain_close_state_bg);
            setImageResource(R.drawable.hoverbtn_icon_quick_close);
        } else if (currentStatus == STATUS_CLOSE) {
            setEnabled(true);
            setBackgroundResource(R.drawable.hoverbtn_item_bg);
            setImageResource(R.drawable.hoverbtn_icon_explain);
        } else if (currentStatus == STATUS_UN_ENABLED) {
            // Only the background and the enabled flag change here, so the image stays whatever
            // the previous status left, e.g. the close icon after STATUS_SHOW. Other values are
            // stored but change nothing visible.
            setEnabled(false);
            setBackgroundResource(R.drawable.shape_quick_write_unabled_state_bg);
        }
    }

    /**
     * 设置不可用
     */
    public void setUnEnable() {
        // Neither this nor setEnable updates currentStatus, so getCurrentStatus keeps the last
        // value passed to setExplainStatus.
        setEnabled(false);
        setBackgroundResource(R.drawable.shape_quick_write_unabled_state_bg);
    }

    /**
     * 设置可用
     */
    public void setEnable() {
        setEnabled(true);
        setBackgroundResource(R.drawable.hoverbtn_item_bg);
        setImageResource(R.drawable.hoverbtn_icon_explain);
    }

    public int getCurrentStatus() {
        return currentStatus;
    }
}
