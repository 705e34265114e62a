// Stand-in for the handwriting SDK com.pelnotor.xh_handwriting (not served): only the members this app calls.
package com.pelnotor.xh_handwriting;

/** SDK switches. */
public final class HandWritingViewHelper {
    /** Verbose logging of measures and stroke unit conversions. */
    public static boolean DEBUG = false;

    private HandWritingViewHelper() {
    }
}
