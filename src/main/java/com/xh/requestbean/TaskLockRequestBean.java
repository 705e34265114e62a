/*
 * Locates a task by classroom, desktop and task id and names the user who changes its lock; every
 * value is stored unchecked.
 */
package com.xh.requestbean;

/**
 * Locks (1) or unlocks (2) a task on a desktop.
 */
public class TaskLockRequestBean {
    private String classroomId;
    private String desktopId;
    private int userId;
    private String taskId;
    /**
     * Holds 1 or 2 as the class comment gives them; an int starts at 0, so an unset bean carries a
     * status that is neither.
     */
    private int taskStatus;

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

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
