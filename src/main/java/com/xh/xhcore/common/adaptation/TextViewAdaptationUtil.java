/*
 * Scales dp or sp values by the density that XhBaseApplication last applied, or by the current
 * density before any adaptation has run.
 */
package com.xh.xhcore.common.adaptation;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * 尺寸适配换算：以屏幕密度适配后的密度为比例，不受系统字号设置影响。
 */
public class TextViewAdaptationUtil {

    /**
     * 适配比例（1dp 对应的像素数）。
     */
    public static float getAdaptationRadio() {
        return XhBaseApplication.getAdaptationDensity();
    }

    /**
     * dp / sp 值按适配比例换算成像素，不取整。
     */
    public static float dpSpToPxForcePrecision(float value) {
        return value * getAdaptationRadio();
    }
}
