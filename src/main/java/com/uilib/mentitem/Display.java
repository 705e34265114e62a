/*
 * Converts dp to pixels and reads the screen size in pixels from the Context's display metrics.
 */
package com.uilib.mentitem;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 菜单定位用的屏幕尺寸换算
 */
public class Display {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 3 dip at
        // density 1.5 gives 4.5 + 0.5, which becomes 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽高（像素）
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
