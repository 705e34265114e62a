/*
 * String constants for course kinds; CwpEntity starts at CWP and may overwrite it while parsing.
 */
package com.xh.player.constant;

public class CourseType {
    public static final String NONE = "NONE";
    public static final String CWP = "CWP";
    public static final String IMAGE = "IMAGE";
    public static final String IMAGES_ZIP = "IMAGES_ZIP";
    public static final String PPT = "PPT";
}
