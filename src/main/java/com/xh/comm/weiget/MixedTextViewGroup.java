/*
 * Wraps one inflated TextView in a FrameLayout and sets it up from mtvg_* attributes: typeface,
 * gravity, text size, padding, and the TextView's own size and margins. Width, height, padding and
 * margins are given in dp and converted with TextViewAdaptationUtil before use. If the inflated
 * TextView has no layout params yet, initLayoutParams retries itself on a 5 ms delay until it has
 * them. The public setters forward colors and resource strings to that inner TextView.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

/**
 * <p/>
 * 混合型文本的viewGroup --comm_activity.mtvg_xxxx
 */
public class MixedTextViewGroup extends FrameLayout {

    /**
     * 日志Tag
     */
    private static final String TAG = "MixedTextView";

    /**
     * -1 (attribute absent) keeps the width or height from the inflated layout.
     */
    private int mMtvWidth; // 控件的宽------dp
    private int mMtvHeight; // 控件的高-----dp

    private int mMtvTextSize; // 文本的大小

    private int mMtvMarginLeft; // Layout 左外边距
    private int mMtvMarginRight; // Layout 右外边距
    private int mMtvMarginTop; // Layout 上外边距
    private int mMtvMarginBottom; // Layout 下外边距

    private int mMtvPaddingLeft; // Layout 左内边距
    private int mMtvPaddingRight; // Layout 右内边距
    private int mMtvPaddingTop; // Layout 顶部内边距
    private int mMtvPaddingBottom; // Layout 底部内边距


    private boolean mMtvGravityCenter; // 文本是否居中显示
    private boolean mtvGravityRight; // 文本是否居右显示
    private boolean mMtvGravityTop; // 文本是否居顶部

    private int mTextType; // 使用字体的类型  0：DIN   1：BrushScript

    /**
     * Found in the constructor, so the setters below can be used any time after construction.
     */
    private TextView mTextView;


    public MixedTextViewGroup(Context context) {
        this(context, null);
    }

    public MixedTextViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MixedTextViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MixedTextViewGroup);
        mMtvWidth = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_width, -1);
        mMtvHeight = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_height, -1);
        mMtvTextSize = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_text_size, -1);

        mMtvMarginLeft = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_margin_left, 0);
        mMtvMarginRight = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_margin_right, 0);
        mMtvMarginTop = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_margin_top, 0);
        mMtvMarginBottom = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_margin_bottom, 0);
        mMtvPaddingLeft = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_padding_left, 0);
        mMtvPaddingRight = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_padding_right, 0);
        mMtvPaddingTop = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_padding_top, 0);
        mMtvPaddingBottom = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_padding_bottom, 0);
        mMtvGravityCenter = typedArray.getBoolean(R.styleable.MixedTextViewGroup_mtvg_gravity_center, false);
        mtvGravityRight = typedArray.getBoolean(R.styleable.MixedTextViewGroup_mtvg_gravity_right, false);
        mMtvGravityTop = typedArray.getBoolean(R.styleable.MixedTextViewGroup_mtvg_gravity_top, false);
        mTextType = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_text_type, 0);
        typedArray.recycle();
        // Inflating with this group as root makes the inflated views its children, so findViewById
        // below finds the TextView.
        LayoutInflater.from(context).inflate(R.layout.layout_mixed_text_view, this);
        mTextView = (TextView) findViewById(R.id.tv_mixed_text_view);
        mTextView.setTypeface(FontProvider.getTypeface(mTextType == 0 ? FontType.DIN_REGULAR
                : FontType.BRUSH_SCRIPT_MT_ITALIC)); // 设置字体的样式
        // The checks run in this order: center with right gives end and vertical center, right
        // with top gives end and top, and center alone centres fully. Right alone, top alone or
        // none keep the layout's own gravity.
        if (mMtvGravityCenter && mtvGravityRight) {
            mTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else if (mtvGravityRight && mMtvGravityTop) {
            mTextView.setGravity(Gravity.END | Gravity.TOP);
        } else if (mMtvGravityCenter) {
            mTextView.setGravity(Gravity.CENTER);
        }
        if (mMtvTextSize != -1) {
            // The one-argument setTextSize uses sp units.
            mTextView.setTextSize(mMtvTextSize);
        }
        mTextView.setPadding((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvPaddingLeft)
                , (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvPaddingTop)
                , (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvPaddingRight)
                , (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvPaddingBottom)); // 设置 padding 值

        // 跟外层添加参数
        initLayoutParams();
    }

    private void initLayoutParams() {
        ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();
        // Width and height are replaced only when given. Margins, when the params support them,
        // are always written, so margin attributes that are absent (read as 0) still overwrite the
        // layout's values.
        if (null != layoutParams) {
            if (mMtvWidth != -1) {
                layoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvWidth);
            }
            if (mMtvHeight != -1) {
                layoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvHeight);
            }
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams textAdaptationLayoutParams = (MarginLayoutParams) layoutParams;
                textAdaptationLayoutParams.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvMarginLeft);
                textAdaptationLayoutParams.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvMarginRight);
                textAdaptationLayoutParams.topMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvMarginTop);
                textAdaptationLayoutParams.bottomMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvMarginBottom);
                // Setting the params again makes the TextView lay out with the changed values.
                mTextView.setLayoutParams(textAdaptationLayoutParams);
            } else {
                mTextView.setLayoutParams(layoutParams);
            }
        } else {
            // No params yet, so this retries after 5 ms on this view's message queue and keeps
            // repeating until params exist.
            HLog.d(TAG, "initLayoutParams: 延迟了5毫秒");
            postDelayed(() -> initLayoutParams(), 5);
        }
    }

    public void setTextColor(String s) {
        // Color.parseColor throws IllegalArgumentException for a color string it cannot recognise.
        mTextView.setTextColor(Color.parseColor(s));
    }

    public void setTextColor(@ColorInt int s) {
        mTextView.setTextColor(s);
    }

    public void setText(@StringRes int restId, int grade) {
        mTextView.setText(Utils.getString(restId, grade));
    }

    public void setText(@StringRes int restId, String content) {
        mTextView.setText(Utils.getString(restId, content));
    }
}
