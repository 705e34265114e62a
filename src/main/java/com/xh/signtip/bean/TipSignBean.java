/*
 * Plain data holder for one sign-in reminder: the classroom and desk it belongs to, the classroom
 * name, the sign task id, a notify type and a remaining time. ShowSignTipTask compares its
 * classroom id with the current one to pick the dialog title. It also hands the whole object to
 * its listener on confirm or timeout.
 */
package com.xh.signtip.bean;

/**
 * 签到提醒bean
 *
 */
public class TipSignBean {
    private String classroomId;//课堂id
    private String desktopId;//桌子id
    private String classroomName;//课堂名称
    private String taskId;       //签到id
    private int notifyType;
    /**
     * Only stored and printed here; the reminder countdown starts from ShowSignTipTask's own
     * constant, not from this value.
     */
    private long remainTime;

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

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    @Override
    public String toString() {
        return "TipSignBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", classroomName='" + classroomName + '\'' +
                ", taskId='" + taskId + '\'' +
                ", notifyType=" + notifyType +
                ", remainTime=" + remainTime +
                '}';
    }
}
