/*
 * Builds a three-state background from one drawable resource. The disabled state is half
 * transparent, the pressed state has black drawn over it, and the normal state is the plain image.
 * It returns null when the resource can't be loaded.
 */
package com.uilib.ondrawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

/**
 * 由一张图生成状态背景：按下时在图上叠一层黑色（变暗），不可用时半透明
 */
public class OneDrawable {

    /**
     * 128 of 255, which is about half opacity.
     */
    private static final int DISABLED_ALPHA = 0x80;

    /**
     * @param darkAlpha 按下时叠加的黑色透明度，0~1
     */
    public static Drawable createBgDrawableWithDarkMode(Context context, int resId, float darkAlpha) {
        Drawable normal = ContextCompat.getDrawable(context, resId);
        if (normal == null) {
            return null;
        }
        // A separate, mutated copy is loaded so that its colour filter is not shared with the
        // normal copy or other uses of the same resource.
        Drawable pressed = ContextCompat.getDrawable(context, resId).mutate();
        // darkAlpha is clamped to 0..1 and scaled to 0..255. For example, 0.3 gives
        // Math.round(76.5), which is 77, and 1.7 is clamped to 255.
        int alpha = Math.round(Math.max(0f, Math.min(1f, darkAlpha)) * 255);
        pressed.setColorFilter(Color.argb(alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        Drawable disabled = ContextCompat.getDrawable(context, resId).mutate();
        disabled.setAlpha(DISABLED_ALPHA);

        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. Disabled is checked before
        // pressed, and the empty set comes last as the fallback.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
