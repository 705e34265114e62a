/*
 * Returns the screen width in pixels from the application's display metrics.
 */
package com.xh.xhcore.common.util;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * 屏幕尺寸（像素）。
 */
public class XHScreenUtil {

    public static int getScreenWidth() {
        return XhBaseApplication.mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
