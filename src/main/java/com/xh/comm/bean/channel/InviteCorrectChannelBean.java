/*
 * Describes an invitation to correct a task: it names the classroom, desktop and task and says
 * whether the invite is on, and it can pass between Android components as a Parcel. The getters
 * turn missing ids into empty strings, while toString and the parcel keep the raw values, which
 * may be null.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteCorrectChannelBean implements Parcelable {
    private String classroomId;
    private String desktopId;
    private String taskId;
    private boolean isInvite;

    public InviteCorrectChannelBean(String classroomId, String desktopId, String taskId, boolean isInvite) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.isInvite = isInvite;
    }

    public String getClassroomId() {
        // Null becomes "", so callers can concatenate or compare without a null check. The field
        // itself still holds null.
        return classroomId == null ? "" : classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId == null ? "" : desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isInvite() {
        return isInvite;
    }

    public void setInvite(boolean invite) {
        isInvite = invite;
    }

    @Override
    public String toString() {
        return "InviteCorrectChannelBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", isInvite=" + isInvite +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classroomId);
        dest.writeString(this.desktopId);
        dest.writeString(this.taskId);
        // The flag travels as one byte, 1 for true and 0 for false. The reading constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.isInvite ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads classroomId, desktopId and taskId in the order writeToParcel wrote them, then the flag
     * byte. All three ids are strings, so reordering one side without the other swaps ids without
     * any error.
     */
    protected InviteCorrectChannelBean(Parcel in) {
        this.classroomId = in.readString();
        this.desktopId = in.readString();
        this.taskId = in.readString();
        this.isInvite = in.readByte() != 0;
    }

    public static final Creator<InviteCorrectChannelBean> CREATOR = new Creator<InviteCorrectChannelBean>() {
        @Override
        public InviteCorrectChannelBean createFromParcel(Parcel source) {
            return new InviteCorrectChannelBean(source);
        }

        @Override
        public InviteCorrectChannelBean[] newArray(int size) {
            return new InviteCorrectChannelBean[size];
        }
    };
}
