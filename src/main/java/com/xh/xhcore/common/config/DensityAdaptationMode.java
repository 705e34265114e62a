package com.xh.xhcore.common.config;

/**
 * 屏幕密度适配模式。
 */
public enum DensityAdaptationMode {
    /** 以宽度为基准适配 */
    ADAPTATION_MODE_WIDTH,
    /** 不做适配 */
    ADAPTATION_MODE_NONE
}
