package com.xh.responsebean;

/**
 * A task's new place after a drag sort.
 */
public class DragSortResponseData {
    private String taskId;
    private int index;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
