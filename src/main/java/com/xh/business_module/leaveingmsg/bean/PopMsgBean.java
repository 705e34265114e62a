/*
 * Carries one barrage message (its text, task id, word group id, starred status and word id) and
 * lets Android pass it between components as a Parcelable. writeToParcel writes three strings and
 * then two ints. The Parcel constructor reads them back in that same order, and CREATOR is the
 * entry point the framework calls to rebuild an instance or an array of them.
 */
package com.xh.business_module.leaveingmsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 留言弹幕消息实体
 */
public class PopMsgBean implements Parcelable {
    /**
     * 弹幕消息内容
     */
    private String msgContent;

    private String taskId;

    private String wordsGroupId;

    /**
     * 标星状态
     */
    private int markedStatus;

    private int wordsId;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getWordsGroupId() {
        return wordsGroupId;
    }

    public void setWordsGroupId(String wordsGroupId) {
        this.wordsGroupId = wordsGroupId;
    }

    public int getMarkedStatus() {
        return markedStatus;
    }

    public void setMarkedStatus(int markedStatus) {
        this.markedStatus = markedStatus;
    }

    public int getWordsId() {
        return wordsId;
    }

    public void setWordsId(int wordsId) {
        this.wordsId = wordsId;
    }

    @Override
    public String toString() {
        return "PopMsgBean{" +
                "msgContent='" + msgContent + '\'' +
                ", taskId='" + taskId + '\'' +
                ", wordsGroupId='" + wordsGroupId + '\'' +
                ", markedStatus=" + markedStatus +
                ", wordsId=" + wordsId +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and ints are written and no file descriptors are
        // involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (msgContent, taskId, wordsGroupId, markedStatus, wordsId) must
        // match the reads in the Parcel constructor exactly. Adding or moving a field on only one
        // side shifts every later read onto the wrong value.
        dest.writeString(this.msgContent);
        dest.writeString(this.taskId);
        dest.writeString(this.wordsGroupId);
        dest.writeInt(this.markedStatus);
        dest.writeInt(this.wordsId);
    }

    public PopMsgBean() {
    }

    /**
     * Rebuilds the object by reading fields in the order writeToParcel wrote them. It is protected
     * so that outside code goes through CREATOR.
     */
    protected PopMsgBean(Parcel in) {
        this.msgContent = in.readString();
        this.taskId = in.readString();
        this.wordsGroupId = in.readString();
        this.markedStatus = in.readInt();
        this.wordsId = in.readInt();
    }

    /**
     * The framework looks up this public static field by name to unparcel the type.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * typed array.
     */
    public static final Parcelable.Creator<PopMsgBean> CREATOR = new Parcelable.Creator<PopMsgBean>() {
        @Override
        public PopMsgBean createFromParcel(Parcel source) {
            return new PopMsgBean(source);
        }

        @Override
        public PopMsgBean[] newArray(int size) {
            return new PopMsgBean[size];
        }
    };
}
