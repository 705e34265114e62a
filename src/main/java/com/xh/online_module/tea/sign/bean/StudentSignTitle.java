/*
 * Header rows of the sign-in grid: the private constructor leaves the two shared constants as the
 * only instances, so each count set on them is seen by every list that holds them.
 */
package com.xh.online_module.tea.sign.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Title row above each group of the sign-in grid, with the group's student count.
 */
public class StudentSignTitle implements MultiItemEntity {
    public static final int ITEM_TYPE = 100;

    public static final StudentSignTitle SINGED_TITLE = new StudentSignTitle("已签到");
    public static final StudentSignTitle NOT_SINGED_TITLE = new StudentSignTitle("未签到");

    private final String title;
    /**
     * Volatile, so a count written on one thread is seen when another thread reads it.
     */
    private volatile int studentCount;

    private StudentSignTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
