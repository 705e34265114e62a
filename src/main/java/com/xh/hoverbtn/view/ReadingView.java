/*
 * An image button with three looks: reading (closed), close-quick (shown) and greyed-out disabled.
 * setReadingStatus records the status and sets the background, the icon and the enabled flag
 * together. setUnEnable and setEnable change only the look and the enabled flag, leaving
 * currentStatus as it was.
 */
package com.xh.hoverbtn.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xh.ztkt.R;

import frame.view.alpha.AlphaImageView;


public class ReadingView extends AlphaImageView {

    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_UN_ENABLED = 3;//不可用（置灰）

    /**
     * Starts as STATUS_CLOSE, matching the drawables the constructor applies.
     */
    private int currentStatus = STATUS_CLOSE;

    public ReadingView(Context context) {
        this(context, null);
    }

    public ReadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.CENTER);
        setBackgroundResource(R.drawable.hoverbtn_item_bg);
        setImageResource(R.drawable.hoverbtn_icon_reading);
    }


    /**
     * A value other than the three constants only updates currentStatus and the scale type.
     * STATUS_UN_ENABLED keeps whatever icon was already showing.
     */
    public void setReadingStatus(int status) {
        currentStatus = status;
        setScaleType(ImageView.ScaleType.CENTER);
        if (currentStatus == STATUS_SHOW) {
            setEnabled(true);
            setBackgroundResource(R.drawable.shape_explain_close_state_bg);
            setImageResource(R.drawable.hoverbtn_icon_quick_close);
        } else if (currentStatus == STATUS_CLOSE) {
            setEnabled(true);
            setBackgroundResource(R.drawable.hoverbtn_item_bg);
            setImageResource(R.drawable.hoverbtn_icon_reading);
        } else if (currentStatus == STATUS_UN_ENABLED) {
            setEnabled(false);
            setBackgroundResource(R.drawable.shape_quick_write_unabled_state_bg);
        }
    }

    /**
     * currentStatus is not updated, so getCurrentStatus may still report an earlier status.
     */
    public void setUnEnable() {
        setEnabled(false);
        setBackgroundResource(R.drawable.shape_quick_write_unabled_state_bg);
    }

    public void setEnable() {
        setEnabled(true);
        setBackgroundResource(R.drawable.hoverbtn_item_bg);
        setImageResource(R.drawable.hoverbtn_icon_reading);
    }

    public int getCurrentStatus() {
        return currentStatus;
    }
}
