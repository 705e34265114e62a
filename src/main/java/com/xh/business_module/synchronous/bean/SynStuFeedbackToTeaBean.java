/*
 * Notice a student sends the teacher after joining sync. The task, student and teacher ids are
 * fixed at construction and read through getters.
 */
package com.xh.business_module.synchronous.bean;

/**
 * 学生进入同步后反馈给老师(socket 消息 109/116)
 */
public class SynStuFeedbackToTeaBean {
    private String taskId;
    private int stuId;
    private int teacherId;

    public SynStuFeedbackToTeaBean(String taskId, int stuId, int teacherId) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.teacherId = teacherId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStuId() {
        return stuId;
    }

    public int getTeacherId() {
        return teacherId;
    }
}
