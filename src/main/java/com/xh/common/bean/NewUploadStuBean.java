/*
 * Pairs a task id with the id of the student who submitted it. Both fields are set independently.
 */
package com.xh.common.bean;

/**
 * 学生提交答案后发给老师的通知（socket 115）
 */
public class NewUploadStuBean {

    private String taskId;
    private int studentId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
