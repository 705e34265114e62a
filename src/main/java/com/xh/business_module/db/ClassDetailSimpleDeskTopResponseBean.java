/*
 * Read-only desktop id and name; with no setters and no constructor, both stay null unless set by
 * reflection.
 */
package com.xh.business_module.db;

/**
 * 班级详情中的一个桌面
 */
public class ClassDetailSimpleDeskTopResponseBean {
    private String desktopId;
    private String desktopName;

    public String getDesktopId() {
        return desktopId;
    }

    public String getDesktopName() {
        return desktopName;
    }
}
