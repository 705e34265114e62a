package com.xh.comm.bean;

import java.util.Arrays;

/**
 * Query of GET /api/v1/question/getResult: the material of a task for one student.
 */
public class TaskInfoResultBean {
    private String taskId;
    private String desktopId;
    private int materialType;
    private int studentId;
    /**
     * Which parts of the result are wanted; CommonReqManager asks for {1}, the material.
     */
    private int[] types;

    public TaskInfoResultBean(String taskId, String desktopId, int materialType, int studentId, int[] types) {
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.materialType = materialType;
        this.studentId = studentId;
        this.types = types;
    }

    @Override
    public String toString() {
        return "TaskInfoResultBean{" +
                "taskId='" + taskId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", materialType=" + materialType +
                ", studentId=" + studentId +
                ", types=" + Arrays.toString(types) +
                '}';
    }
}
