/*
 * Builds a progress dialog entirely in code: a fixed-size white square panel is centred in a
 * full-window RelativeLayout, with a circular progress view near its top and a grey message line
 * near its bottom. The constructor builds and installs this view tree once. It keeps the two child
 * views in fields so the chained setters can update them later, whether before or after the dialog
 * is shown. Both cancel-by-touch and back dismissal are turned off, so only code can close it.
 */
package com.xh.business_module.schoolmode.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.schoolmode.view.CircleProgressBar;
import com.xh.common.base.BaseActivity;

import frame.dialog.base.BaseDialog;

/**
 * 局域网连接中 数据导入中进度提醒 dialog
 */
public class LanProgressDialog extends BaseDialog {
    /**
     * Side length in pixels of the square content panel. It must be set before genView runs,
     * because genView reads it for the panel's layout params.
     */
    private int dialogSize;
    private CircleProgressBar circleProgressBar;
    private TextView tvMsg;

    public LanProgressDialog(@NonNull BaseActivity activity) {
        super(activity);
        init(activity);
    }

    /**
     * Order matters here: dialogSize is read first because genView uses it for the panel size.
     */
    private void init(Context context) {
        dialogSize = (int) context.getResources().getDimension(R.dimen.dp_180);
        setContentView(genView(context));
        setCancelable(false);
        setBackAble(false);
    }

    /**
     * The outer layout fills the dialog window, while the inner panel is fixed at dialogSize on
     * each side and centred. The progress view, with its top margin, and the message, with its
     * bottom margin, are placed inside that square rather than against the window edges.
     */
    private View genView(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout content = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(dialogSize, dialogSize);
        contentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setBackgroundResource(R.drawable.comment_bg_corner_exit_group_white);
        relativeLayout.addView(content, contentLp);

        circleProgressBar = genCircleProgressBar(context);
        content.addView(circleProgressBar);

        tvMsg = genMsgView(context);
        content.addView(tvMsg);

        return relativeLayout;
    }

    private CircleProgressBar genCircleProgressBar(Context context) {
        int mSize = (int) context.getResources().getDimension(R.dimen.dp_72);
        CircleProgressBar circleProgressBar = new CircleProgressBar(context);
        RelativeLayout.LayoutParams circleProgressBarLp = new RelativeLayout.LayoutParams(mSize, mSize);
        circleProgressBarLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleProgressBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        circleProgressBarLp.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_33), 0, 0);
        circleProgressBar.setLayoutParams(circleProgressBarLp);
        return circleProgressBar;
    }

    private TextView genMsgView(Context context) {
        TextView tvMsg = new TextView(context);
        RelativeLayout.LayoutParams tvMsgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvMsgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvMsgLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvMsgLp.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_37));
        tvMsg.setLayoutParams(tvMsgLp);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setTextColor(0xFF666666);
        // The size is given in raw pixels because getDimension already returns the dimen converted
        // to px; passing the same number as sp would scale it a second time.
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_22));
        return tvMsg;
    }

    /**
     * circleMsg is shown by the progress view and awsMsg by the message line below it. Both are
     * set in one call and the dialog is returned for chaining.
     */
    public LanProgressDialog setText(String circleMsg, String awsMsg) {
        if (circleProgressBar != null) {
            circleProgressBar.setText(circleMsg);
        }
        if (tvMsg != null) {
            tvMsg.setText(awsMsg);
        }
        return this;
    }

    /**
     * The colour is forwarded to the progress view's text colour, not to its ring or image.
     */
    public LanProgressDialog setCircleColor(int color) {
        if (circleProgressBar != null) {
            circleProgressBar.setTextColor(color);
        }
        return this;
    }

    public LanProgressDialog setCircleImg(@DrawableRes int imgId) {
        if (circleProgressBar != null) {
            circleProgressBar.setCircleImg(imgId);
        }
        return this;
    }

    public LanProgressDialog setAutoAnim(boolean isAutoAnim) {
        if (circleProgressBar != null) {
            circleProgressBar.setAutoAnim(isAutoAnim);
        }
        return this;
    }
}
