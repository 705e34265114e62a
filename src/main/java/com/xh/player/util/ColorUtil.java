/*
 * Converts between five named color strings and Android ARGB ints in both directions, with blue as
 * the fallback either way. Names match case-insensitively, so colorToString(toColor(s)) returns
 * the constant's exact spelling.
 */
package com.xh.player.util;

import android.graphics.Color;

public class ColorUtil {
    public static final String CL_BLUE = "clBlue";
    /**
     * Parsed once when the class loads; a six-digit hex string has no alpha byte, so the color is
     * fully opaque.
     */
    public static final int BLUE = Color.parseColor("#4c88bb");//即4c88bb
    public static final int RED = Color.parseColor("#b82f0b");
    public static final String CL_WHITE = "clWhite";
    public static final int WHITE = Color.WHITE;
    public static final String CL_BLACK = "clBlack";
    public static final int BLACK = Color.BLACK;
    public static final String CL_RED = "clRed";
    public static final String CL_TRANSPARENT = "clTransparent";
    public static final int TRANSPARENT = Color.TRANSPARENT;

    /**
     * Matching ignores case, so "CLRED" gives RED; a null string matches nothing and falls through
     * to BLUE.
     */
    public static int toColor(String colorStr) {
        int color;
        if (CL_BLUE.equalsIgnoreCase(colorStr)) {
            color = BLUE;
        } else if (CL_WHITE.equalsIgnoreCase(colorStr)) {
            color = WHITE;
        } else if (CL_BLACK.equalsIgnoreCase(colorStr)) {
            color = BLACK;
        } else if (CL_RED.equalsIgnoreCase(colorStr)) {
            color = RED;
        } else if(CL_TRANSPARENT.equalsIgnoreCase(colorStr)) {
            color = TRANSPARENT;
        } else {
            // Unknown names default to blue rather than failing.
            color = BLUE;
        }
        return color;
    }

    /**
     * Exact int comparison: any color that is not one of the five constants, even a near match,
     * maps to clBlue.
     */
    public static String colorToString(int color) {
        String stringColor;
        if (color == BLUE) {
            stringColor = CL_BLUE;
        } else if (color == RED) {
            stringColor = CL_RED;
        } else if(color == TRANSPARENT) {
            stringColor = CL_TRANSPARENT;
        } else if(color == WHITE) {
            stringColor = CL_WHITE;
        } else if(color == BLACK) {
            stringColor = CL_BLACK;
        } else {
            stringColor = CL_BLUE;
        }
        return stringColor;
    }
}
