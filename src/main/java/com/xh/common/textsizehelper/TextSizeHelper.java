/*
 * Singleton that sets a TextView's size from a dimension resource.
 */
package com.xh.common.textsizehelper;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * 按尺寸资源设置字号（资源值已是像素，不再按sp缩放）
 */
public class TextSizeHelper {

    private static volatile TextSizeHelper instance;

    public static TextSizeHelper getInstance() {
        if (instance == null) {
            synchronized (TextSizeHelper.class) {
                if (instance == null) {
                    instance = new TextSizeHelper();
                }
            }
        }
        return instance;
    }

    public void setTextSizeByResId(TextView textView, int dimenResId) {
        if (textView == null) {
            return;
        }
        // getDimension already applies density scaling, so passing the unit as pixels avoids
        // scaling twice: 20dp at density 2 becomes 40px, whereas treating it as sp would give
        // 80px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(dimenResId));
    }
}
