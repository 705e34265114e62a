package com.xh.commbean;

/**
 * A student's current play position in a courseware, sent to the teacher over the socket (type
 * 11).
 */
public class CwpTimeBean {
    private int userId;
    private String taskId;
    private long currentTime;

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

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
