/*
 * Converts dp to px with the density of the given context or, with no context, the system
 * resources; the one-argument form uses the application context.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.res.Resources;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * dp 与 px 换算（四舍五入）。
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // A null context falls back to system resources, whose density is the device default.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // Adding 0.5 before truncating rounds to nearest: 5dp at density 1.5 gives 7.5 + 0.5 =
        // 8px.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    /**
     * 使用应用的密度。
     */
    public static int dp2px(float dp) {
        return dp2px(XhBaseApplication.mContext, dp);
    }
}
