/*
 * Parcelable base for task-creation requests that carries the user id, classroom id and
 * lesson-plan (desktop) id. The no-arg constructor copies the values ClassRoomConfig holds at the
 * moment of construction. Parcel writing and reading handle the three fields in the same fixed
 * order.
 */
package com.xh.business_module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;

/**
 * 所有创建任务请求的基类：创建任务时的公共参数(用户、课堂、教案)
 * 子类自己声明 taskId 等字段，这里不能再有同名字段(Gson 不允许)
 */
public class BaseTaskCreateReqBean implements Parcelable {
    // 用户id
    protected int userId;
    // 课堂id
    protected String classroomId;
    // 教案id（desktopId）
    protected String desktopId;

    /**
     * The values are a snapshot. If the classroom or page changes in ClassRoomConfig later, an
     * already built request is not affected.
     */
    public BaseTaskCreateReqBean() {
        this.userId = ClassRoomConfig.getInstance().getUserId();
        this.classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        this.desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
    }

    /**
     * 读取顺序与 writeToParcel 写入顺序相同
     */
    protected BaseTaskCreateReqBean(Parcel in) {
        // Must read int, String, String in exactly the order writeToParcel writes them. Reordering
        // either side would shift every field.
        this.userId = in.readInt();
        this.classroomId = in.readString();
        this.desktopId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.classroomId);
        dest.writeString(this.desktopId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BaseTaskCreateReqBean{userId=" + userId + ", classroomId='" + classroomId + "', desktopId='" + desktopId + "'}";
    }

    /**
     * Rebuilds only the base type from the three parcelled fields.
     */
    public static final Creator<BaseTaskCreateReqBean> CREATOR = new Creator<BaseTaskCreateReqBean>() {
        @Override
        public BaseTaskCreateReqBean createFromParcel(Parcel source) {
            return new BaseTaskCreateReqBean(source);
        }

        @Override
        public BaseTaskCreateReqBean[] newArray(int size) {
            return new BaseTaskCreateReqBean[size];
        }
    };
}
