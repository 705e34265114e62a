/*
 * Integer codes from 2 to 11, with no gaps, for the data a teacher syncs to students: choice
 * totals, histogram, follow-up summaries, input results, image, scrawl, handwriting, keyboard
 * follow-up and video.
 */
package com.xh.business_module.interfaces;

public interface SynFragmentType {

    /*老师同步选择题全部答题结果*/
    public static final int SYN_TYPE_ABCD_TOTAL = 2; //发送的老师同步数据
    /*老师同步柱状图结果*/
    public static final int SYN_TYPE_ABCD_HISTOGRAM = 3;
    /*老师同步选择题简易跟进信息(已提交，未提交，提交率)*/
    public static final int SYN_TYPE_ABCD_SIMPLE = 4;
    /*老师同步统计结果*/
    public static final int SYN_TYPE_INPUT_RESULT = 5;
    /*老师同步（简答,手动输入题类型）跟进信息*/
    public static final int SYN_TYPE_INPUT_SIMPLE = 6;
    /*老师同步图片*/
    public static final int SYN_TYPE_TEA_IMAGE = 7;
    /*老师同步涂鸦*/
    public static final int SYN_TYPE_SCRAWL = 8;
    /*老师同步笔迹*/
    public static final int SYN_TYPE_HANDWRITING_SIMPLE = 9;
    /*老师同步键盘简易跟进信息(已提交，未提交，提交率)*/
    public static final int SYN_TYPE_KEYBOARD_SIMPLE = 10;
    /*老师同步视频类型*/
    public static final int SYN_TYPE_PLAY = 11;
}
