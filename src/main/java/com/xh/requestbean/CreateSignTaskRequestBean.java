/*
 * Holds the place (classroom and desktop), the kind and the owner of a sign-in task; the bean
 * stores what is set and does not fill the task type itself.
 */
package com.xh.requestbean;

/**
 * Creates a sign-in task (task type 13) of a sign type on a desktop.
 */
public class CreateSignTaskRequestBean {
    private String classroomId;
    private String desktopId;
    /**
     * Stays 0 unless set, so a caller has to put the sign-in task type here; the class gives it no
     * default.
     */
    private int taskType;
    /**
     * Picks which sign-in kind the task uses, as an int code stored unchecked.
     */
    private int signType;
    private int userId;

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

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
