/*
 * Text view whose dp and sp sizes become pixels through the app's adaptation density, so the
 * system font scale does not apply to them; other units pass through unchanged.
 */
package com.xh.xhcore.common.adaptation;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 以 dp / sp 设置的字号按适配比例换算成像素，不随系统字号变化。
 */
public class AdaptationTextView extends AppCompatTextView {

    public AdaptationTextView(Context context) {
        super(context);
    }

    public AdaptationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Example: with an adaptation density of 2.0, a size of 14sp becomes 28px whatever the
        // user's font scale is.
        if (unit == TypedValue.COMPLEX_UNIT_DIP || unit == TypedValue.COMPLEX_UNIT_SP) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextViewAdaptationUtil.dpSpToPxForcePrecision(size));
        } else {
            super.setTextSize(unit, size);
        }
    }
}
