package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the beans sent to the students over the socket channel: the task they belong to and
 * whether they belong to the synchronised courseware (material) rather than the live board.
 * Subclasses write their own fields after these.
 */
public class BaseChannelBean implements Parcelable {
    protected String taskId;
    protected boolean isSynMaterial;

    public BaseChannelBean() {
    }

    public BaseChannelBean(String taskId) {
        this.taskId = taskId;
    }

    public BaseChannelBean(String taskId, boolean isSynMaterial) {
        this.taskId = taskId;
        this.isSynMaterial = isSynMaterial;
    }

    protected BaseChannelBean(Parcel in) {
        this.taskId = in.readString();
        this.isSynMaterial = in.readByte() != 0;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isSynMaterial() {
        return isSynMaterial;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeByte(this.isSynMaterial ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
