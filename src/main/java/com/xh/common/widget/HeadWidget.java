/*
 * Builds a vertical white container in code: a fixed-height header with a back icon at the start
 * and a centered title, followed by an inflated page layout that fills the rest. Callers add
 * getContentView to the screen and wire up the back click and the title through the setters.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.ztkt.R;

/**
 * 通用标题栏：左侧返回按钮、居中标题，下方是页面自己的布局
 */
public class HeadWidget {

    private static final int HEAD_HEIGHT_DP = 56;

    private final LinearLayout mContentView;
    private final ImageView mLeftImg;
    private final TextView mTitleTv;

    public HeadWidget(Context context, int layoutResId) {
        // Heights are truncated to whole pixels, so 56 dp at density 1.33 is 74.48, which becomes
        // 74 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(Color.WHITE);

        FrameLayout head = new FrameLayout(context);
        mLeftImg = new ImageView(context);
        mLeftImg.setImageResource(R.mipmap.comm_blackback_icon);
        mLeftImg.setScaleType(ImageView.ScaleType.CENTER);
        // The back icon is as wide as the header is tall and centers its image, which gives a
        // square touch area.
        head.addView(mLeftImg, new FrameLayout.LayoutParams((int) (HEAD_HEIGHT_DP * density),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.parseColor("#333333"));
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        head.addView(mTitleTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mContentView.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (HEAD_HEIGHT_DP * density)));

        // Inflating against the container without attaching it lets the layout root build its
        // parameters; addView then replaces them with the ones passed in.
        View body = LayoutInflater.from(context).inflate(layoutResId, mContentView, false);
        // Zero height with weight 1 makes the body take all the space below the header.
        mContentView.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public View getContentView() {
        return mContentView;
    }

    public void setLeftImgOnClickListener(View.OnClickListener listener) {
        mLeftImg.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }
}
