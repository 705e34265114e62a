/*
 * Plain mutable holder for a quick-write socket message. Each field has a getter and a setter, and
 * status is kept as a raw int with no check on its value.
 */
package com.xh.business_module.quickhandwrite.tea.bean;

/**
 * 快写的 socket 数据(607 开启、609 暂停或恢复、610 学生提交)。status: 0 进行中，2 暂停
 */
public class QuickWriteBean {
    private String taskId;
    private String id;
    private int status;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints all three fields, unlike QuickWriteDetail.toString, which leaves some out.
        return "QuickWriteBean{taskId='" + taskId + "', id='" + id + "', status=" + status + "}";
    }
}
