/*
 * Plain holder of a group request's name, class id and acting user; each setter stores its
 * argument unchecked and each getter returns it as set.
 */
package com.xh.requestbean;

/**
 * Creates a self-built group (classId 0) or renames one.
 */
public class BuildSelfRequestBean {
    private String className;
    /**
     * A long field starts at 0, so a bean whose id is never set asks for a new group rather than a
     * rename.
     */
    private long classId;
    private int userId;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
