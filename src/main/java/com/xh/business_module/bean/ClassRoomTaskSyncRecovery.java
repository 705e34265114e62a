/*
 * Holds the classroom id and student id of a sync-recovery message. It has only getters, so its
 * fields are set from outside its own code.
 */
package com.xh.business_module.bean;

/**
 * 学生进入课堂后请求恢复同步状态(socket 消息 8)：哪个课堂的哪个学生
 */
public class ClassRoomTaskSyncRecovery {
    private String classRoomId;
    private int studentId;

    public String getClassRoomId() {
        return classRoomId;
    }

    public int getStudentId() {
        return studentId;
    }
}
