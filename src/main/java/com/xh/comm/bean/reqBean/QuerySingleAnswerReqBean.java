/*
 * Holds the ids for fetching one student's short-answer sheet.
 * CommonReqManager.querySingleStudentAnswer builds its URL from the teacher, classroom, desktop,
 * task and student ids, and it also passes this object as the request parameters.
 */
package com.xh.comm.bean.reqBean;

/**
 * 根据学生Id，获取学生短答卷数据的请求参数
 */
public class QuerySingleAnswerReqBean {
    private String classroomId;
    private String desktopId;
    private String taskId;
    private int teacherId;
    private int stuId;
    /**
     * Unlike the other ids, fromId is not placed in the URL by querySingleStudentAnswer.
     */
    private int fromId;

    public QuerySingleAnswerReqBean(String classroomId, String desktopId, String taskId, int teacherId, int stuId, int fromId) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.teacherId = teacherId;
        this.stuId = stuId;
        this.fromId = fromId;
    }

    public String getClassroomId() {
        // Returns the stored value as it is. Unlike the channel beans, these getters do not
        // substitute an empty string, so a null id is formatted into the request URL as the text
        // "null".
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public String toString() {
        return "QuerySingleAnswerReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", stuId=" + stuId +
                ", fromId=" + fromId +
                '}';
    }
}
