/*
 * Loads the Dji-Demi.ttf font from the app assets once and gives the same Typeface to every caller
 * through a singleton created on first use.
 */
package com.xh.common.manager;

import android.graphics.Typeface;

import com.xh.common.util.Utils;

/**
 * Description:  Dji 数字类型字体
 */

public class TypeFaceDjiManager {
    private static TypeFaceDjiManager instance;
    private Typeface mFromAsset;

    public static TypeFaceDjiManager getInstance() {
        if (instance == null) {
            synchronized (TypeFaceDjiManager.class) {
                if (instance == null) {
                    instance = new TypeFaceDjiManager();
                }
            }
        }
        return instance;
    }

    private TypeFaceDjiManager() {
        mFromAsset = Typeface.createFromAsset(Utils.getContext().getAssets(), "Dji-Demi.ttf");
    }

    /**
     * Reloads the font from assets only when the cached Typeface is null. Otherwise it returns the
     * one built in the constructor.
     */
    public Typeface getTypeFace() {
        if (mFromAsset == null) {
            mFromAsset = Typeface.createFromAsset(Utils.getContext().getAssets(), "Dji-Demi.ttf");
        }
        return mFromAsset;
    }
}
