/*
 * Builds a StateListDrawable from the four drawables an ISelector supplies, mapping them to the
 * disabled, selected, not-pressed and pressed states.
 */
package com.selmero.library.selector;

import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;

public class SelectorFactory {

    public static StateListDrawable create(ISelector iSelector) {
        return getStateListDrawable(iSelector);
    }

    @NonNull
    private static StateListDrawable getStateListDrawable(ISelector iSelector) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Entries are matched in insertion order, so the order sets priority: an enabled,
        // selected, pressed view matches the selected entry before the pressed one and shows the
        // select drawable.
        stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, iSelector.getDisableDrawable());
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, iSelector.getSelectDrawable());
        stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, iSelector.getNormalDrawable());
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, iSelector.getPressedDrawable());
        return stateListDrawable;
    }
}
