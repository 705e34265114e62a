/*
 * Swaps commas and underscores in text, and parses the underscore-separated integers after the
 * last '#' into one shared four-slot array.
 */
package com.xh.player.util;

import android.text.TextUtils;

public class GeometryViewStroke {

    private static int pointLength = 4;
    /**
     * Every call returns this same array, so values from earlier calls stay until they are
     * overwritten.
     */
    private static int[] geometryViewRectPoints = new int[pointLength];

    public static String convert(String text) {
        return text.replaceAll(",", "_");
    }

    public static String revertConvert(String text) {
        return text.replaceAll("_", ",");
    }

    /**
     * Synchronized because calls fill the shared static array.
     */
    public static synchronized int[] getGeometryViewCoordinate(String value) {
        if(TextUtils.isEmpty(value)) {
            return geometryViewRectPoints;
        }
        int lastIndexOf = value.lastIndexOf("#");
        if(lastIndexOf != -1) {
            lastIndexOf += 1;
            String data = value.substring(lastIndexOf);
            StringUtils.splitString(data, "_", new StringUtils.SplitCall() {
                @Override
                public void splitCall(int index, String item) {
                    // The index wraps modulo 4, so a fifth item overwrites slot 0; a non-numeric
                    // item makes parseInt throw.
                    geometryViewRectPoints[index%pointLength] = Integer.parseInt(item);
                }
            });
        }
        return geometryViewRectPoints;
    }
}
