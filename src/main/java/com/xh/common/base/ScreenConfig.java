/*
 * Picks a display-density baseline from the device build string. init reads
 * Build.VERSION.INCREMENTAL, matches it against known substrings to set plateType, then maps that
 * type to nowUseDensity. init must run before the getters, which otherwise return -1 and -1.0f.
 */
package com.xh.common.base;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

/**
 * 描述：屏幕信息配置
 */
public class ScreenConfig {
    private static final String TAG = "ScreenConfig";

    //平台类型
    public static final int TYPE_SANXING_P355C = 1;
    public static final int TYPE_SANXING_P200 = 2;
    public static final int TYPE_HUAEWEI = 3;

    /**
     * Holds -1 until init runs.
     */
    private static int plateType = -1;

    //各平台的适配基准
    private static final float DENSITY_SANXING_P355C = 1.0f;
    private static final float DENSITY_SANXING_P200 = 1.74f;
    private static final float DENSITY_HUAWEI = 1.5625f;

    /**
     * Holds -1.0f before init. initPlateType only ever returns one of the three types, so after
     * init this always holds one of the three baselines.
     */
    private static float nowUseDensity = -1.0f;

    //初始化方法
    public static void init() {
        plateType = initPlateType();
        Log.d(TAG, "init: plateType = " + plateType);
        switch (plateType) {
            case TYPE_SANXING_P355C:
                nowUseDensity = DENSITY_SANXING_P355C;
                break;
            case TYPE_SANXING_P200:
                nowUseDensity = DENSITY_SANXING_P200;
                break;
            case TYPE_HUAEWEI:
                nowUseDensity = DENSITY_HUAWEI;
                break;
            default:
                nowUseDensity = -1.0f;
                break;
        }
    }

    public static int getPlateType() {
        return plateType;
    }

    public static float getUseDensity() {
        return nowUseDensity;
    }

    /**
     * 获取当前平台类型
     */
    private static int initPlateType() {
        String bandVersion = getBasebandVersion();
        Log.d(TAG, "getPlateType: bandVersion = " + bandVersion);
        // Empty or unmatched strings fall back to type 1. The checks run in order, so a string
        // containing both "P355C" and "P200" maps to type 1. Example: "abcP200x" gives type 2, and
        // init then sets the density to 1.74f.
        int type = TYPE_SANXING_P355C;
        if (TextUtils.isEmpty(bandVersion)) {
            // 版本号为空时使用默认类型
        } else if (bandVersion.contains("P355C")) {
            type = TYPE_SANXING_P355C;
        } else if (bandVersion.contains("P200")) {
            type = TYPE_SANXING_P200;
        } else if (bandVersion.contains("1SP02")) {
            type = TYPE_HUAEWEI;
        }//可继续添加其他平台判断
        return type;
    }

    /**
     * 获取平台版本号
     */
    public static String getBasebandVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
