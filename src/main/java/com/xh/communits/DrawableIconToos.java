package com.xh.communits;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Compound drawables of text views.
 */
public class DrawableIconToos {
    private static DrawableIconToos drawableIconToos = null;

    public static synchronized DrawableIconToos getInstance() {
        if (drawableIconToos == null) {
            drawableIconToos = new DrawableIconToos();
        }
        return drawableIconToos;
    }

    /**
     * Puts the drawable resId at the right of the text, keeping the other sides; 0 removes it.
     */
    public void setDrawableRight(TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        Drawable right = null;
        if (resId != 0) {
            right = textView.getResources().getDrawable(resId);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }
}
