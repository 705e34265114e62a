/*
 * Request that adds five topic settings to BaseTaskCreateReqBean: a self-comment flag value, its
 * own task id, a time, a write type and a count. When parcelled, the superclass writes its part
 * first and this class then appends its five values. The Parcel constructor mirrors that order by
 * calling super(in) before reading its own fields.
 */
package com.xh.tea.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseTaskCreateReqBean;

/**
 * @Description: 发送题目统一接口
 */
public class CreateSimpleTopicReqBean extends BaseTaskCreateReqBean {

    private int selfComment;
    /**
     * Starts as "", but the five-argument constructor or a Parcel can still make it null, so reads
     * go through the null-safe getter.
     */
    private String taskId = "";
    private int time;
    private int writeType;
    private int num;

    /**
     * Leaves every int at 0 and taskId at "".
     */
    public CreateSimpleTopicReqBean() {
    }

    public CreateSimpleTopicReqBean(int selfComment, String taskId, int time, int writeType, int num) {
        this.selfComment = selfComment;
        this.taskId = taskId;
        this.time = time;
        this.writeType = writeType;
        this.num = num;
    }

    public int getSelfComment() {
        return selfComment;
    }

    public void setSelfComment(int selfComment) {
        this.selfComment = selfComment;
    }

    public String getTaskId() {
        return taskId==null?"":taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getWriteType() {
        return writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data comes first, so super(in) consumes exactly that part before the five
        // fields below are read back in this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.selfComment);
        dest.writeString(this.taskId);
        dest.writeInt(this.time);
        dest.writeInt(this.writeType);
        dest.writeInt(this.num);
    }

    protected CreateSimpleTopicReqBean(Parcel in) {
        // Must read the same number of values that super.writeToParcel wrote, or every following
        // read shifts by one slot.
        super(in);
        this.selfComment = in.readInt();
        this.taskId = in.readString();
        this.time = in.readInt();
        this.writeType = in.readInt();
        this.num = in.readInt();
    }

    /**
     * This class declares its own CREATOR so that unparcelling produces this subtype rather than
     * the base class.
     */
    public static final Parcelable.Creator<CreateSimpleTopicReqBean> CREATOR = new Parcelable.Creator<CreateSimpleTopicReqBean>() {
        @Override
        public CreateSimpleTopicReqBean createFromParcel(Parcel source) {
            return new CreateSimpleTopicReqBean(source);
        }

        @Override
        public CreateSimpleTopicReqBean[] newArray(int size) {
            return new CreateSimpleTopicReqBean[size];
        }
    };

    @Override
    public String toString() {
        // Lists only this class's five fields; superclass values do not appear.
        return "CreateSimpleTopicReqBean{" +
                "selfComment=" + selfComment +
                ", taskId='" + taskId + '\'' +
                ", time=" + time +
                ", writeType=" + writeType +
                ", num=" + num +
                '}';
    }
}
