/*
 * Line prefixes that CwpEntity.initCourse matches in the course file, each with a trailing space,
 * plus the value that turns on the handwriting view.
 */
package com.xh.player.constant;

public class SectionEntityConstant {
    public static final String KEY_NEW_LAYER = "NewLayer ";
    public static final String KEY_PPT_INFO = "PowerPointInfo ";
    public static final String KEY_SCALE_INFO = "ScaleInfo ";
    public static final String KEY_OBJECT_NAME = "ObjectName ";
    public static final String KEY_STANDAR_PICTURE = "StandardPicture ";
    public static final String KEY_SCALE = "Scale ";
    public static final String COMPILE_XH_HAND_WRITE = "compile_xh_hand_write";
}
