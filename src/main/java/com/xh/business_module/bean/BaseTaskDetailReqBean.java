/*
 * Request bean that carries the task, user, lesson-plan desktop and classroom ids for task-detail
 * requests. Its constructors either take the ids directly or fill them from stored preferences and
 * the classroom page currently shown. It is Parcelable and writes and reads its four ids in one
 * fixed order.
 */
package com.xh.business_module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 所有任务详情请求接口的基类
 * 备注：可以用于进入教案时，获取教案的最新信息；获取生成教案时的公共参数
 */
public class BaseTaskDetailReqBean implements Parcelable {
    /**
     * 是否需要检测已有教案被锁定
     */
    protected int checkLock = 0;
    // 任务id
    protected String taskId;
    // 用户id
    protected int userId;
    // 教案id（desktopId）
    protected String desktopId;
    // 课堂id（classroomId）
    protected String classroomId;

    /**
     * Fills the ids from current app state: classroomId from the "classroomId" preference,
     * desktopId from the plan at the current view-pager position, and userId from
     * "teacher_userId"; taskId stays null until setTaskId is called.
     */
    public BaseTaskDetailReqBean() {
        this.classroomId = XHSPUtil.getString("classroomId");
        this.desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        this.userId = XHSPUtil.getInt("teacher_userId");
    }

    /**
     * Leaves classroomId null; use the four-argument form to set it at construction.
     */
    public BaseTaskDetailReqBean(String taskId, int userId, String desktopId) {
        this.taskId = taskId;
        this.userId = userId;
        this.desktopId = desktopId;
    }

    public BaseTaskDetailReqBean(String taskId, int userId, String desktopId, String classroomId) {
        this.taskId = taskId;
        this.userId = userId;
        this.desktopId = desktopId;
        this.classroomId = classroomId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (taskId, userId, desktopId,
     * classroomId); changing one side without the other hands the values to the wrong fields.
     */
    protected BaseTaskDetailReqBean(Parcel in) {
        this.taskId = in.readString();
        this.userId = in.readInt();
        this.desktopId = in.readString();
        this.classroomId = in.readString();
    }

    public String getTaskId() {
        return taskId;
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

    @Override
    public String toString() {
        return "BaseTaskDetailReqBean{" +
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
        // The write order here must stay in step with the Parcel constructor above.
        dest.writeString(this.taskId);
        dest.writeInt(this.userId);
        dest.writeString(this.desktopId);
        dest.writeString(this.classroomId);
    }

    /**
     * Starts at 0 from the field initializer in every constructor and changes only through
     * setCheckLock.
     */
    public int getCheckLock() {
        return checkLock;
    }

    public void setCheckLock(int checkLock) {
        this.checkLock = checkLock;
    }
}
