// Stand-in for the handwriting SDK com.pelnotor.xh_handwriting (not served): only the members this app calls.
package com.pelnotor.xh_handwriting;

/** Pen kinds: free curve, straight line, and geometry shapes drawn from a drag (start to end point). */
public enum DrawType {
    CURVE(0), LINE(1), TRIANGLE(2), RECTANGLE(3), TRAPEZIUM(4), OVAL(5), COORDINATE(6), NUMBER_AXIS(7),
    CIRCLE(8), CIRCLE_INCLUSIVE_CENTER(9), ARC(10), ARC2(11);

    private final int code;

    DrawType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Shapes (not CURVE or LINE) go through the editable geometry step. */
    boolean isGeometry() {
        return this != CURVE && this != LINE;
    }

    /** Unknown codes give CURVE. */
    public static DrawType toDrawType(int code) {
        for (DrawType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return CURVE;
    }
}
