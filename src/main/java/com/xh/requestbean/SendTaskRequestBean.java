/*
 * Names the task to copy, the desktop to copy it to and the acting user; values are stored as set.
 */
package com.xh.requestbean;

/**
 * Copies a prepared task onto another desktop.
 */
public class SendTaskRequestBean {
    private int userId;
    /**
     * Task and desktop ids are strings, while the user id is an int that reads 0 until set.
     */
    private String taskId;
    private String targetDesktopId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTargetDesktopId() {
        return targetDesktopId;
    }

    public void setTargetDesktopId(String targetDesktopId) {
        this.targetDesktopId = targetDesktopId;
    }
}
