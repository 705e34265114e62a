/*
 * Holds the teacher, classroom, desktop and task ids of one answer-remark query. The fields have
 * only getters, so the values are fixed once the bean is built, and toString lists them.
 */
package com.xh.comm.bean.reqBean;

/**
 * CommonReqManager.queryRemarkStudentAnswers puts all four ids into the URL path and also passes
 * the bean as the request object.
 */
public class RemarkAnswerReqBean {
    private int teacherId;
    private String classroomId;
    private String desktopId;
    private String taskId;

    public RemarkAnswerReqBean(int teacherId, String classroomId, String desktopId, String taskId) {
        this.teacherId = teacherId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public String toString() {
        // Strings are quoted and the teacher id is not, e.g. RemarkAnswerReqBean{teacherId=7,
        // classroomId='c1', desktopId='d1', taskId='t1'}. A null id prints as 'null'.
        return "RemarkAnswerReqBean{" +
                "teacherId=" + teacherId +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
