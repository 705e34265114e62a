/*
 * A text view set up from mtv_* XML attributes: padding, line spacing, text size, default typeface
 * and margins are applied once in the constructor. onDraw can also rule a line under each text
 * line. Margins and padding are used as raw pixels, while the text size is applied in dip.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextAdaptationLayoutParams;

/**
 * <p/>
 * 混合型文本的view --comm_activity.mtv_xxxx
 */
public class MixedTextView extends AdaptationTextView {

    /**
     * -1 (attribute absent) keeps the inherited text size.
     */
    private int mMtvTextSize; // 文本的大小
    private int mMtvMarginLeft; // Layout 左外边距
    private int mMtvMarginRight; // Layout 右外边距
    private int mMtvMarginTop; // Layout 上外边距
    private int mMtvMarginBottom; // Layout 下外边距

    private int mMtvPaddingLeft; // Layout 左内边距
    private int mMtvPaddingRight; // Layout 右内边距
    private int mMtvPaddingTop; // Layout 顶部内边距
    private int mMtvPaddingBottom; // Layout 底部内边距

    /**
     * Extra line spacing in pixels, passed to setLineSpacing; -1 leaves the spacing as it is.
     */
    private float mMtvAddValue; // 间距的大小

    private boolean mMtvIsUnderLine; // 是否这行文字下方添加横线

    public MixedTextView(Context context) {
        this(context, null);
    }

    public MixedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MixedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MixedTextView);
        mMtvTextSize = typedArray.getInteger(R.styleable.MixedTextView_mtv_text_size, -1);
        mMtvMarginLeft = typedArray.getInteger(R.styleable.MixedTextView_mtv_margin_left, 0);
        mMtvMarginRight = typedArray.getInteger(R.styleable.MixedTextView_mtv_margin_right, 0);
        mMtvMarginTop = typedArray.getInteger(R.styleable.MixedTextView_mtv_margin_top, 0);
        mMtvMarginBottom = typedArray.getInteger(R.styleable.MixedTextView_mtv_margin_bottom, 0);
        mMtvPaddingLeft = typedArray.getInteger(R.styleable.MixedTextView_mtv_padding_left, 0);
        mMtvPaddingRight = typedArray.getInteger(R.styleable.MixedTextView_mtv_padding_right, 0);
        mMtvPaddingTop = typedArray.getInteger(R.styleable.MixedTextView_mtv_padding_top, 0);
        mMtvPaddingBottom = typedArray.getInteger(R.styleable.MixedTextView_mtv_padding_bottom, 0);

        mMtvAddValue = typedArray.getFloat(R.styleable.MixedTextView_mtv_add_value, -1);
        mMtvIsUnderLine = typedArray.getBoolean(R.styleable.MixedTextView_mtv_under_line, false);
        typedArray.recycle();
        setPadding(mMtvPaddingLeft, mMtvPaddingTop, mMtvPaddingRight, mMtvPaddingBottom);// 设置 padding 值
        // A multiplier of 1 keeps the normal line height, so only the added amount changes.
        if (mMtvAddValue != -1) {
            setLineSpacing(mMtvAddValue, 1);
        }
        if (mMtvTextSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, mMtvTextSize);
        }
        setTypeface(Typeface.DEFAULT);
        // Full width, wrap-content height and the margins read above. A view inflated from XML
        // gets its layout attributes' params when the inflater adds it, which replace these.
        TextAdaptationLayoutParams textAdaptationLayoutParams = new TextAdaptationLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textAdaptationLayoutParams.setMargins(mMtvMarginLeft, mMtvMarginTop, mMtvMarginRight, mMtvMarginBottom);
        setLayoutParams(textAdaptationLayoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are drawn before super.onDraw, so the text is painted on top of them.
        if (mMtvIsUnderLine) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(1);
            paint.setColor(getResources().getColor(R.color.color_E4E4E4));
            int left = getLeft();
            // Each line runs from the left padding to the view width minus the right padding, in
            // the view's own coordinates.
            int right = getWidth();
            int top = getPaddingTop();
            int bottom = getPaddingBottom();
            int left_padding = getPaddingLeft();
            int right_padding = getPaddingRight();
            // Content height inside the paddings. Adding one extra spacing lets the last line
            // count, even though no spacing follows it.
            int height = getHeight() - top - bottom;
            // 每行的高度
            int lineHeight = getLineHeight();
            // 额外的间距
            int lineSpacing_extra = (int) getLineSpacingExtra();
            // 画线的次数加上最后一次
            int linesHeight = height + lineSpacing_extra;
            // Integer division drops a partly visible line. Example: height 200, paddings 10 and
            // 10, and spacing 8 give 188; with a line height of 48 that is 3 lines. They are drawn
            // at y 54, 102 and 150, each line's bottom minus half the spacing.
            int lines = linesHeight / lineHeight;
            for (int i = 1; i <= lines; i++) {
                canvas.drawLine(left_padding, i * lineHeight + top - lineSpacing_extra / 2,
                        right - right_padding, i * lineHeight + top - lineSpacing_extra / 2, paint);
            }
        }
        super.onDraw(canvas);
    }
}
