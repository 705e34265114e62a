/*
 * Base request that carries a task id, a user id, a desktop id and a classroom id. The no-argument
 * and task-id constructors copy the last three from the ClassRoomConfig singleton when the object
 * is built. The string getters turn null into "". The Parcelable support writes and reads the four
 * fields in one fixed order.
 */
package com.xh.tea.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;

/**
 * @Description: 题目发起请求基类实体
 */
public class BaseTeaReqBean implements Parcelable {
    protected String taskId;
    protected int  userId;
    protected String desktopId;
    protected String classroomId;

    public BaseTeaReqBean() {
        // Delegates with an empty task id, so the other three ids still come from ClassRoomConfig.
        this("");
    }

    public BaseTeaReqBean(String taskId) {
        this.taskId = taskId;
        // The ids are copied once at construction, so later changes in the config do not reach
        // this object.
        this.classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        this.desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        this.userId = ClassRoomConfig.getInstance().getUserId();
    }

    public BaseTeaReqBean(String classroomId, String deskTopId, String taskId,
                          int userId) {
        this.classroomId = classroomId;
        this.taskId = taskId;
        this.desktopId = deskTopId;
        this.userId = userId;
    }

    /**
     * taskId and desktopId stay null here; their getters hide that by returning "".
     */
    public BaseTeaReqBean(int userId, String classroomId) {
        this.userId = userId;
        this.classroomId = classroomId;
    }

    public String getTaskId() {
        // Only the getter maps null to ""; the field can still hold null, and toString prints it
        // as null.
        return taskId==null?"":taskId;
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
        return desktopId==null?"":desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomId() {
        return classroomId ==null?"": classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    @Override
    public String toString() {
        return "BaseTeaReqBean{" +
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
        // writeString accepts null, so null ids survive the round trip. The order must match the
        // Parcel constructor below.
        dest.writeString(this.taskId);
        dest.writeInt(this.userId);
        dest.writeString(this.desktopId);
        dest.writeString(this.classroomId);
    }

    protected BaseTeaReqBean(Parcel in) {
        this.taskId = in.readString();
        this.userId = in.readInt();
        this.desktopId = in.readString();
        this.classroomId = in.readString();
    }

    public static final Parcelable.Creator<BaseTeaReqBean> CREATOR = new Parcelable.Creator<BaseTeaReqBean>() {
        @Override
        public BaseTeaReqBean createFromParcel(Parcel source) {
            return new BaseTeaReqBean(source);
        }

        @Override
        public BaseTeaReqBean[] newArray(int size) {
            return new BaseTeaReqBean[size];
        }
    };
}
