// Stand-in for the selector library's ISelector (com.selmero.library, not served): only the members this app calls.
package com.selmero.library.selector;

import android.graphics.drawable.Drawable;

/** The drawables of a view's states, turned into a StateListDrawable by SelectorFactory. */
public interface ISelector {
    Drawable getDisableDrawable();

    Drawable getSelectDrawable();

    Drawable getNormalDrawable();

    Drawable getPressedDrawable();
}
