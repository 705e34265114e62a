package com.xh.responsebean;

/**
 * A change made to a task by a student: the task, the student and the operation.
 */
public class TaskDetailOperResponseBean {
    private String taskId;
    private int userId;
    private int operate;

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

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }
}
