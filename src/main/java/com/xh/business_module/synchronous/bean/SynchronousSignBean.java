/*
 * Parcelable carrier for a sign task: task, desktop, classroom and room ids, a user id and two
 * flags. The two public constructors differ in what they set: one takes a roomId, the other takes
 * isPlay and marks isTeaStartSignTask true. writeToParcel and the Parcel constructor keep the same
 * field order, and CREATOR links them for Android.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SynchronousSignBean implements Parcelable {

    private String taskId;
    private String desktopId;
    private String classroomId;
    private int userId;
    private String roomId;
    /**
     * The field initializer runs before each constructor body, so isPlay is true unless a
     * constructor, a setter or a parcel changes it.
     */
    private boolean isPlay = true;
    private boolean isTeaStartSignTask;

    /**
     * Reads in the exact order writeToParcel writes: three id strings, the user int, roomId, then
     * the two flag bytes.
     */
    protected SynchronousSignBean(Parcel in) {
        this.taskId = in.readString();
        this.desktopId = in.readString();
        this.classroomId = in.readString();
        this.userId = in.readInt();
        this.roomId = in.readString();
        // Any nonzero byte counts as true; the writer only writes 1 or 0.
        this.isPlay = in.readByte() != 0;
        this.isTeaStartSignTask = in.readByte() !=0;
    }

    /**
     * isPlay keeps its default true and isTeaStartSignTask stays false.
     */
    public SynchronousSignBean(String taskId, String desktopId, String classroomId, int userId, String roomId) {
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.classroomId = classroomId;
        this.userId = userId;
        this.roomId = roomId;
    }

    /**
     * roomId is left null here, and isTeaStartSignTask is set true whatever the arguments; e.g.
     * new SynchronousSignBean(t, d, c, 5, false) gives isPlay false, the flag true and roomId
     * null.
     */
    public SynchronousSignBean(String taskId, String desktopId, String classroomId, int userId, boolean isPlay) {
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.classroomId = classroomId;
        this.userId = userId;
        this.isPlay = isPlay;
        this.isTeaStartSignTask = true;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isTeaStartSignTask() {
        return isTeaStartSignTask;
    }

    public void setTeaStartSignTask(boolean teaStartSignTask) {
        isTeaStartSignTask = teaStartSignTask;
    }

    public static final Creator<SynchronousSignBean> CREATOR = new Creator<SynchronousSignBean>() {
        @Override
        public SynchronousSignBean createFromParcel(Parcel in) {
            return new SynchronousSignBean(in);
        }

        @Override
        public SynchronousSignBean[] newArray(int size) {
            return new SynchronousSignBean[size];
        }
    };

    @Override
    public String toString() {
        return "SynchronousSignBean{" +
                "taskId='" + taskId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", userId=" + userId +
                ", roomId='" + roomId + '\'' +
                ", isPlay=" + isPlay +
                ", isTeaStartSignTask=" + isTeaStartSignTask +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.desktopId);
        dest.writeString(this.classroomId);
        dest.writeInt(this.userId);
        dest.writeString(this.roomId);
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
        // The flag written last must also be read last; a new field has to be added at the same
        // position in both methods.
        dest.writeByte(this.isTeaStartSignTask ? (byte) 1 : (byte) 0);
    }
}
