/*
 * A message button built as a relative layout that holds three centered children: a message icon,
 * a count text over it, and a close icon. setLeavingMsgStatus records the status and routes to a
 * helper that toggles child visibility, alpha, text color, background and enabled state.
 * setLeavingNum stores the number and rewrites the count text. The constructor runs init once, and
 * init builds the children before any state method touches them.
 */
package com.xh.hoverbtn.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.ztkt.R;

import frame.view.alpha.AlphaRelativeLayout;

/**
 * 留言按钮
 */
public class LeavingMsgView extends AlphaRelativeLayout {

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
     * These are created in init, and every status method dereferences them.
     */
    private ImageView mLeavingMsgIv, mCloseView;
    private TextView mLeavingMsgTv;

    private int currentStatus = STATUS_CLOSE;

    /**
     * 留言书写的数量
     */
    private int leavingMsgCount = 0;

    public LeavingMsgView(Context context) {
        this(context, null);
    }

    public LeavingMsgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LeavingMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children are added in the order image, text, close, so later ones draw above earlier ones
     * where they overlap. Then the status is set to STATUS_CLOSE and the count to 0, so a new view
     * shows the icon with "0" and hides the close icon.
     */
    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.hoverbtn_item_bg);
        mLeavingMsgIv = getImageView(context);
        mLeavingMsgTv = getTextView(context);
        mCloseView = genCloseView(context);
        addView(mLeavingMsgIv);
        addView(mLeavingMsgTv);
        addView(mCloseView);
        setLeavingMsgStatus(STATUS_CLOSE);
        setLeavingNum(leavingMsgCount);
    }

    private ImageView getImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.leaving_msg_num_icon);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private TextView getTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("0");
        // The size is given in pixels from a dimension resource, and getDimensionPixelOffset
        // truncates, e.g. 24.6px becomes 24.
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(com.xh.view.R.dimen.dp_16));
        textView.setTextColor(context.getResources().getColor(R.color.color_26b87b));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private ImageView genCloseView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.hoverbtn_icon_quick_close);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * 留言数量
     */
    public void setLeavingNum(int leavingMsgCount) {
        this.leavingMsgCount = leavingMsgCount;
        // The text view is null only before init has created it. There is no range check, so -3 is
        // shown as "-3".
        if (mLeavingMsgTv != null) {
            mLeavingMsgTv.setText(leavingMsgCount + "");
        }
    }

    /**
     * 设置留言按钮的状态
     */
    public void setLeavingMsgStatus(int status) {
        this.currentStatus = status;
        // Unknown values fall to the default branch and look like STATUS_CLOSE, while
        // currentStatus still holds the unknown value.
        switch (status) {
            case STATUS_SHOW:
                showStartStatus();
                break;
            case STATUS_CLOSE:
                showUnStartStatus();
                break;
            case STATUS_UN_ENABLED:
                setUnEnabled();
                break;
            default:
                showUnStartStatus();
                break;

        }
    }

    /**
     * 设置不可用
     */
    public void setUnEnabled() {
        // The whole view is drawn at 0.2 alpha and the icon at 0.8 on top of that, so the icon
        // ends at 0.2 × 0.8 = 0.16 opacity. Called directly, this leaves currentStatus unchanged.
        setAlpha(0.2f);
        setEnabled(false);
        setBackgroundResource(R.drawable.shape_quick_write_unabled_state_bg);
        mLeavingMsgIv.setVisibility(VISIBLE);
        mLeavingMsgIv.setAlpha(0.8f);
        mLeavingMsgTv.setVisibility(VISIBLE);
        mLeavingMsgTv.setTextColor(getResources().getColor(R.color.color_545455));
        mCloseView.setVisibility(GONE);
    }

    /**
     * 设置可用
     */
    public void setEnable() {
        // This gives the same look as STATUS_CLOSE but leaves currentStatus as it was.
        setAlpha(1f);
        setEnabled(true);
        mLeavingMsgIv.setVisibility(VISIBLE);
        mLeavingMsgIv.setAlpha(1f);
        mLeavingMsgTv.setVisibility(VISIBLE);
        mLeavingMsgTv.setTextColor(getResources().getColor(R.color.color_26b87b));
        setBackgroundResource(R.drawable.hoverbtn_item_bg);
        mCloseView.setVisibility(GONE);
    }

    /**
     * 显示开始的状态
     */
    private void showStartStatus() {
        // Alpha and enabled state are reset because this state may follow setUnEnabled. The icon's
        // own alpha is left alone because the icon is hidden here, and showUnStartStatus resets
        // it.
        setAlpha(1f);
        setEnabled(true);
        mLeavingMsgIv.setVisibility(GONE);
        mLeavingMsgTv.setVisibility(GONE);
        setBackgroundResource(R.drawable.shape_explain_close_state_bg);
        mCloseView.setVisibility(VISIBLE);
    }

    /**
     * 显示未开始的状态
     */
    private void showUnStartStatus() {
        setAlpha(1f);
        setEnabled(true);
        setBackgroundResource(R.drawable.hoverbtn_item_bg);
        mLeavingMsgIv.setVisibility(VISIBLE);
        mLeavingMsgIv.setAlpha(1f);
        mLeavingMsgTv.setVisibility(VISIBLE);
        mLeavingMsgTv.setTextColor(getResources().getColor(R.color.color_26b87b));
        mCloseView.setVisibility(GONE);
    }

    public int getCurrentStatus() {
        return currentStatus;
    }
}
