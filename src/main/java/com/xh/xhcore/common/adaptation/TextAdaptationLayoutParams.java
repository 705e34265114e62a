/*
 * Plain LinearLayout parameters built from a width and a height, with nothing added.
 */
package com.xh.xhcore.common.adaptation;

import android.widget.LinearLayout;

/**
 * AdaptationTextView 使用的布局参数（LinearLayout 的参数，带外边距）。
 */
public class TextAdaptationLayoutParams extends LinearLayout.LayoutParams {

    public TextAdaptationLayoutParams(int width, int height) {
        super(width, height);
    }
}
