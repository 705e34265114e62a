/*
 * Shows a centered choice dialog that cannot be cancelled, with an optional title, one tappable
 * row per string in the options array and a cancel button. Callers chain setTitle, setSelectedStr
 * and setDialogListener before the view is built, because initView reads the title and options
 * only once. Tapping an option or cancel dismisses the dialog and then reports through
 * AudioDialogListener: an option passes its array index, and cancel calls onClickCancel.
 */
package com.xh.business_module.livechat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;

/**
 * @describe:选择弹框
 */

public class AudioStartFailedDialog extends BaseDialogFragment {

    /**
     * Receives option and cancel taps; when it is null, a tap only dismisses the dialog.
     */
    private AudioDialogListener mDialogListener;

    private TextView mTitleTv;
    private LinearLayout mContentLl;
    private String titleStr;
    private String[] selectedStr;
    private View mFirstLineView;


    @Override
    protected int getRootViewLayout() {
        return R.layout.audio_start_failed_layout;
    }

    /**
     * 重置布局，使其居中显示
     */
    @Override
    public void onResume() {
        super.onResume();
        final Window window = getDialog().getWindow();
        if (window != null) {
            // A fully transparent window background leaves only the inflated layout's own
            // background visible around the content.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attr.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(attr.width, attr.height);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attr);
            // With outside-touch and back cancellation both off, the dialog closes through an
            // option row or the cancel button, so each close by the user reaches a callback.
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void initView() {
        mTitleTv = mRootView.findViewById(R.id.tv_title);
        mContentLl = mRootView.findViewById(R.id.ll_selected);
        TextView cancelTv = mRootView.findViewById(R.id.tv_cancel);
        mFirstLineView = mRootView.findViewById(R.id.view_line1);
        cancelTv.setOnClickListener(v -> {
            // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once the
            // host's state has been saved.
            dismissAllowingStateLoss();
            if (mDialogListener != null) {
                mDialogListener.onClickCancel();
            }
        });
        initContentView();
        initData();
    }


    private void initData() {
        // TextUtils.isEmpty treats null and an empty string alike, so a missing title hides both
        // the title text and the divider under it.
        if (TextUtils.isEmpty(titleStr)) {
            mTitleTv.setVisibility(View.GONE);
            mFirstLineView.setVisibility(View.GONE);
            return;
        }
        mTitleTv.setVisibility(View.VISIBLE);
        mFirstLineView.setVisibility(View.VISIBLE);
        mTitleTv.setText(titleStr);
    }

    /**
     * 初始化 选项
     */
    private void initContentView() {
        // Clearing first means a repeated call rebuilds the rows instead of appending a second
        // copy.
        mContentLl.removeAllViews();
        // A null or empty array adds no rows, leaving only the title and the cancel button. Every
        // option gets a divider after it, including the last, so two options give row, line, row,
        // line.
        if (selectedStr != null && selectedStr.length > 0) {
            for (int i = 0; i < selectedStr.length; i++) {
                TextView tv = getSelectedItem(getContext(), selectedStr[i], i);
                mContentLl.addView(tv);
                View lineView = genLineView();
                mContentLl.addView(lineView);
            }
        }
    }

    /**
     * 创建一个分割线
     *
     * @return
     */
    private View genLineView() {
        View lineView = new View(getContext());
        // getDimension already returns pixels, so the divider is one dp tall and stretches to the
        // container's width.
        LinearLayout.LayoutParams mLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.dp_1));
        lineView.setLayoutParams(mLineParams);
        lineView.setBackgroundColor(getResources().getColor(R.color.color_e4e4e4));
        return lineView;
    }

    /**
     * The type argument is the option's index in the array, and onClickIndex receives that same
     * value when the row is tapped.
     */
    public TextView getSelectedItem(Context context, String str, final int type) {
        TextView tv_attack = new TextView(context);
        tv_attack.setBackgroundResource(R.drawable.bg_chat_dialog_selector);
        tv_attack.setTextColor(
                getResources().getColor(R.color.color_3FA9FD));
        LinearLayout.LayoutParams svrLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_attack.setPadding(0, 20, 0, 20);
        tv_attack.setLayoutParams(svrLP);
        // COMPLEX_UNIT_PX is used because getDimension has already converted the dp resource to
        // pixels; passing the value as sp would scale it a second time.
        tv_attack.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_20));
        tv_attack.setText(str);
        tv_attack.setGravity(Gravity.CENTER);
        tv_attack.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mDialogListener != null) {
                mDialogListener.onClickIndex(type);
            }
        });
        return tv_attack;
    }


    public interface AudioDialogListener {
        void onClickIndex(int index);

        void onClickCancel();
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }


    /**
     * Setters return this so calls can be chained, and they only take effect if made before the
     * view is built.
     */
    public AudioStartFailedDialog setDialogListener(AudioDialogListener dialogListener) {
        this.mDialogListener = dialogListener;
        return this;
    }


    public AudioStartFailedDialog setTitle(String title) {
        this.titleStr = title;
        return this;
    }

    public AudioStartFailedDialog setSelectedStr(String[] selectedStr) {
        this.selectedStr = selectedStr;
        return this;
    }
}
