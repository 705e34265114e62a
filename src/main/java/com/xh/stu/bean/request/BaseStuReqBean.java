/*
 * Holds the task, student, desk and classroom identifiers sent with a student request, and carries
 * them between Android components through a Parcel. The one-argument constructor fills everything
 * except the task id from the StudentClassRoomConfig singleton. The other constructors take their
 * values from the caller. The string getters turn null into an empty string, so callers never get
 * null from them.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

/**
 * @description 请求类的基类
 * <p>
 * -----------------------------请求json参数的父类------------------------------------------
 */
public class BaseStuReqBean implements Parcelable {

    //任务Id
    protected String taskId;
    //学生id
    protected int userId;
    //机桌id
    protected String desktopId;
    //教室Id
    protected String classroomId;

    public BaseStuReqBean(String taskId) {
        this.taskId = taskId;
        // Reads the current classroom, desk and student from the shared config once, at
        // construction, so later config changes do not reach this object.
        classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        userId = StudentClassRoomConfig.getInstance().getStudentId();
    }

    /**
     * classroomId stays null here, so getClassroomId returns an empty string.
     */
    public BaseStuReqBean(String taskId, int userId, String desktopId) {
        this.taskId = taskId;
        this.userId = userId;
        this.desktopId = desktopId;
    }

    public BaseStuReqBean(String taskId, int userId, String desktopId, String classroomId) {
        this.taskId = taskId;
        this.userId = userId;
        this.desktopId = desktopId;
        this.classroomId = classroomId;
    }

    /**
     * Must read in exactly the order writeToParcel writes: taskId, userId, desktopId, classroomId.
     * A mismatch shifts every field after it.
     */
    protected BaseStuReqBean(Parcel in) {
        taskId = in.readString();
        userId = in.readInt();
        desktopId = in.readString();
        classroomId = in.readString();
    }

    public String getTaskId() {
        return null == taskId ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDesktopId() {
        return null == desktopId ? "" : desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomId() {
        return null == classroomId ? "" : classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset id shows as null here even though its getter returns
        // an empty string.
        return "BaseStuReqBean{" +
                "taskId='" + taskId + '\'' +
                ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeInt(userId);
        dest.writeString(desktopId);
        dest.writeString(classroomId);
    }
}
