/*
 * A message dialog built entirely in code. newInstance stores the size resources in the arguments,
 * chained setters fill the fields, onCreateView builds the message and the button row, and onStart
 * sizes the window. Text, color and size settings survive recreation through onSaveInstanceState
 * and onCreate. The click listeners are plain fields and come back null after recreation, so the
 * buttons then only dismiss. A resource id of 0 anywhere selects the built-in default.
 */
package com.xh.common.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示弹框：一段内容，加一个（确定）或两个（确定、取消）按钮，点按钮先回调再关闭。尺寸、文字、颜色、字号都用资源id设置
 */
public class MessageDialogFragment extends DialogFragment {

    private static final String KEY_WIDTH = "width_res";
    private static final String KEY_HEIGHT = "height_res";
    private static final String KEY_SINGLE = "single_button";
    private static final String KEY_CANCEL_ENABLE = "cancel_enable";
    private static final String KEY_CONTENT = "content";
    /**
     * The eight style ids are saved as one int array in a fixed order, which onCreate reads back
     * by index.
     */
    private static final String KEY_STYLE = "style_res";

    private boolean mIsSingleButton;
    private boolean mCancelEnable = true;
    private String mContent;
    /**
     * These are resource id fields; 0 means unset and selects the default color, text or size.
     */
    private int mContentColorRes;
    private int mContentSizeRes;
    private int mConfirmTextRes;
    private int mConfirmColorRes;
    private int mConfirmSizeRes;
    private int mCancelTextRes;
    private int mCancelColorRes;
    private int mCancelSizeRes;
    private OnConfirmClickListener mOnConfirmClickListener;
    private OnCancelClickListener mOnCancelClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    /**
     * @param widthRes  宽度的dimen资源
     * @param heightRes 高度的dimen资源
     */
    public static MessageDialogFragment newInstance(int widthRes, int heightRes) {
        // Only the size resources go into the arguments; everything set through the setters is
        // kept in fields and saved with the instance state.
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_WIDTH, widthRes);
        args.putInt(KEY_HEIGHT, heightRes);
        fragment.setArguments(args);
        return fragment;
    }

    public MessageDialogFragment setIsSingleButton(boolean singleButton) {
        mIsSingleButton = singleButton;
        return this;
    }

    /**
     * false 时返回键和点外部都不能关闭
     */
    public MessageDialogFragment setOnCancelEnable(boolean cancelEnable) {
        mCancelEnable = cancelEnable;
        // setCancelable controls the back key; touches outside are handled separately in
        // onCreateView from the same flag.
        setCancelable(cancelEnable);
        return this;
    }

    public MessageDialogFragment setContentInfo(String content, int colorRes, int sizeRes) {
        mContent = content;
        mContentColorRes = colorRes;
        mContentSizeRes = sizeRes;
        return this;
    }

    /**
     * Sets the text, color and size ids for both buttons; in single-button mode the cancel values
     * are still saved but not used.
     */
    public MessageDialogFragment setOnDoubleBtnTextInfo(int confirmTextRes, int confirmColorRes, int confirmSizeRes,
                                                        int cancelTextRes, int cancelColorRes, int cancelSizeRes) {
        mConfirmTextRes = confirmTextRes;
        mConfirmColorRes = confirmColorRes;
        mConfirmSizeRes = confirmSizeRes;
        mCancelTextRes = cancelTextRes;
        mCancelColorRes = cancelColorRes;
        mCancelSizeRes = cancelSizeRes;
        return this;
    }

    public MessageDialogFragment setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
        return this;
    }

    public MessageDialogFragment setOnCancelClickListener(OnCancelClickListener listener) {
        mOnCancelClickListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are restored only on recreation; on first creation the setter values are already
        // in the fields.
        if (savedInstanceState != null) {
            mIsSingleButton = savedInstanceState.getBoolean(KEY_SINGLE, mIsSingleButton);
            mCancelEnable = savedInstanceState.getBoolean(KEY_CANCEL_ENABLE, mCancelEnable);
            mContent = savedInstanceState.getString(KEY_CONTENT, mContent);
            int[] style = savedInstanceState.getIntArray(KEY_STYLE);
            // The length check must match the eight entries written in onSaveInstanceState; any
            // other array leaves the fields as they are.
            if (style != null && style.length == 8) {
                mContentColorRes = style[0];
                mContentSizeRes = style[1];
                mConfirmTextRes = style[2];
                mConfirmColorRes = style[3];
                mConfirmSizeRes = style[4];
                mCancelTextRes = style[5];
                mCancelColorRes = style[6];
                mCancelSizeRes = style[7];
            }
        }
        // Applies the restored flag so that back-key cancelling matches it after recreation.
        setCancelable(mCancelEnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SINGLE, mIsSingleButton);
        outState.putBoolean(KEY_CANCEL_ENABLE, mCancelEnable);
        outState.putString(KEY_CONTENT, mContent);
        outState.putIntArray(KEY_STYLE, new int[]{mContentColorRes, mContentSizeRes, mConfirmTextRes,
                mConfirmColorRes, mConfirmSizeRes, mCancelTextRes, mCancelColorRes, mCancelSizeRes});
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The title feature must be requested before content is set, and DialogFragment sets
            // the content only after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Unlike setCancelable, this covers touches outside the window.
            getDialog().setCanceledOnTouchOutside(mCancelEnable);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // A rounded white card; onStart makes the window background transparent so that the
        // corners show.
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView content = new TextView(getContext());
        content.setGravity(Gravity.CENTER);
        content.setPadding(dp(20), dp(20), dp(20), dp(20));
        content.setText(mContent);
        applyStyle(content, mContentColorRes, mContentSizeRes, Color.parseColor("#333333"));
        // Zero height with weight 1 lets the message fill whatever the fixed 56 dp button row
        // leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#E4E4E4"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Two-button mode puts cancel on the left with a one-pixel divider; single-button mode has
        // only confirm, which then takes the full width.
        if (!mIsSingleButton) {
            TextView cancel = createButton(mCancelTextRes, "取消", mCancelColorRes, mCancelSizeRes);
            cancel.setOnClickListener(v -> {
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick();
                }
                // The callback runs before the dialog is dismissed; dismissAllowingStateLoss does
                // not throw when the state has already been saved.
                dismissAllowingStateLoss();
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor("#E4E4E4"));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView confirm = createButton(mConfirmTextRes, "确定", mConfirmColorRes, mConfirmSizeRes);
        confirm.setOnClickListener(v -> {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick();
            }
            dismissAllowingStateLoss();
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // The window is sized after super.onStart has shown the dialog.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle args = getArguments();
        // Missing arguments, as when the fragment was built without newInstance, count as 0.
        int widthRes = args == null ? 0 : args.getInt(KEY_WIDTH);
        int heightRes = args == null ? 0 : args.getInt(KEY_HEIGHT);
        // A 0 id means no size was given, and that side wraps its content; getDimensionPixelSize
        // rounds the dimen to whole pixels.
        window.setLayout(widthRes != 0 ? getResources().getDimensionPixelSize(widthRes) : ViewGroup.LayoutParams.WRAP_CONTENT,
                heightRes != 0 ? getResources().getDimensionPixelSize(heightRes) : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView createButton(int textRes, String defaultText, int colorRes, int sizeRes) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        // A textRes of 0 falls back to the given default label.
        tv.setText(textRes != 0 ? getString(textRes) : defaultText);
        applyStyle(tv, colorRes, sizeRes, Color.parseColor("#3F80EA"));
        return tv;
    }

    private void applyStyle(TextView tv, int colorRes, int sizeRes, int defaultColor) {
        tv.setTextColor(colorRes != 0 ? ContextCompat.getColor(tv.getContext(), colorRes) : defaultColor);
        if (sizeRes != 0) {
            // getDimension already returns pixels scaled for density, so the size is set in PX to
            // avoid scaling it twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    private int dp(int value) {
        // This rounds to the nearest pixel: dp(8) at density 1.33 is 10.64, plus 0.5 gives 11.14,
        // which is cast to 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
