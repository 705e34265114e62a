/*
 * Holds one temporary keyboard answer file path together with the rectangle that answer occupies.
 * The constructor sets every value, and they are only read afterwards.
 */
package com.xh.stu.bean.other;

/**
 * 学生临时键盘答案：键盘答案文件地址及其在答题区中的位置
 */
public class StudentTempKeyboardBean {
    private String tempKeyboardPath;
    /**
     * left, top, right and bottom are the rectangle's edges as floats, in the order the
     * constructor takes them.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    public StudentTempKeyboardBean(String tempKeyboardPath, float left, float top, float right, float bottom) {
        this.tempKeyboardPath = tempKeyboardPath;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public String getTempKeyboardPath() {
        return tempKeyboardPath;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
