/*
 * Names a group and the acting user, then lists member ids to add and to remove, all in one
 * request.
 */
package com.xh.requestbean;

import java.util.ArrayList;

/**
 * Adds and removes members of a self-built group.
 */
public class UpdateClassRequestBean {
    private int userId;
    private long classId;
    /**
     * Both lists are kept by reference and stay null until set; nothing here stops the same id
     * from appearing in both lists.
     */
    private ArrayList<Long> addIds;
    private ArrayList<Long> delIds;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public ArrayList<Long> getAddIds() {
        return addIds;
    }

    public void setAddIds(ArrayList<Long> addIds) {
        this.addIds = addIds;
    }

    public ArrayList<Long> getDelIds() {
        return delIds;
    }

    public void setDelIds(ArrayList<Long> delIds) {
        this.delIds = delIds;
    }
}
