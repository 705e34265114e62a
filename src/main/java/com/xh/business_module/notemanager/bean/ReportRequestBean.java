/*
 * Groups the fields of one report request: three string ids, a numeric user id, a list of page
 * entries and a width and height pair, each held as set with no validation or copying.
 */
package com.xh.business_module.notemanager.bean;

import java.util.ArrayList;

public class ReportRequestBean {
    private String classroomId;
    private String desktopId;
    private String taskId;
    /**
     * Unlike the other ids this one is an int, so an unset bean reports 0 rather than null.
     */
    private int userId;
    /**
     * Null until setPages is called. The getter returns the same list object, not a copy.
     */
    private ArrayList<ReportRequestPagesBean> pages;
    private int teaAreaHeight;
    private int teaAreaWidth;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ArrayList<ReportRequestPagesBean> getPages() {
        return pages;
    }

    public void setPages(ArrayList<ReportRequestPagesBean> pages) {
        this.pages = pages;
    }

    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public void setTeaAreaHeight(int teaAreaHeight) {
        this.teaAreaHeight = teaAreaHeight;
    }

    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public void setTeaAreaWidth(int teaAreaWidth) {
        this.teaAreaWidth = teaAreaWidth;
    }
}
