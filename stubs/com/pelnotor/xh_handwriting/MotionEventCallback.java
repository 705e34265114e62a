// Stand-in for the handwriting SDK com.pelnotor.xh_handwriting (not served): only the members this app calls.
package com.pelnotor.xh_handwriting;

import android.view.MotionEvent;

/** Told of every touch event the user writes with on a HandWritingView (not of poured events). */
public interface MotionEventCallback {
    void onMotionEvent(MotionEvent event);
}
