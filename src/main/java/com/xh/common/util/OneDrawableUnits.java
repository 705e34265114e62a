/*
 * A lazily created singleton builds pressed-state background drawables through OneDrawable with
 * the application context, using 0.4 as the dark alpha unless one is given.
 */
package com.xh.common.util;

import android.graphics.drawable.Drawable;

import com.uilib.ondrawable.OneDrawable;

/**
 * 由一张图生成带按下效果（变暗）的背景
 */
public class OneDrawableUnits {

    /** 默认按下时叠加的黑色透明度 */
    private static final float DEFAULT_DARK_ALPHA = 0.4f;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile OneDrawableUnits instance;

    public static OneDrawableUnits getInstance() {
        if (instance == null) {
            synchronized (OneDrawableUnits.class) {
                if (instance == null) {
                    instance = new OneDrawableUnits();
                }
            }
        }
        return instance;
    }

    public Drawable createDrawable(int resId) {
        return createDrawable(resId, DEFAULT_DARK_ALPHA);
    }

    public Drawable createDrawable(int resId, float darkAlpha) {
        return OneDrawable.createBgDrawableWithDarkMode(Utils.getContext(), resId, darkAlpha);
    }
}
