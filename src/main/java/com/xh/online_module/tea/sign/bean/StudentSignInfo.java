package com.xh.online_module.tea.sign.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One student of a sign-in task. The same JSON form comes from the member list of the server, from
 * a student's sign report ("code_stu_report_sign_result_to_tea": userId, userName, signTime) and
 * from a voice quality report ("code_stu_volume_quality": userId, quality).
 */
public class StudentSignInfo implements MultiItemEntity, Parcelable {
    public static final int ITEM_TYPE = 1;
    /**
     * 通话质量：0 未知，1 良好，2 较差
     */
    public static final int QUALITY_POOR = 2;

    private long userId;
    private String userName;
    private boolean signed;
    private long signTime;
    /**
     * Only known once the online list has been checked; until then a student is not shown offline.
     */
    private volatile boolean offline;
    private volatile int quality;

    public StudentSignInfo() {
    }

    public StudentSignInfo(long userId, String userName, boolean signed) {
        this.userId = userId;
        this.userName = userName;
        this.signed = signed;
    }

    protected StudentSignInfo(Parcel in) {
        userId = in.readLong();
        userName = in.readString();
        signed = in.readByte() != 0;
        signTime = in.readLong();
        offline = in.readByte() != 0;
        quality = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeByte(signed ? (byte) 1 : (byte) 0);
        dest.writeLong(signTime);
        dest.writeByte(offline ? (byte) 1 : (byte) 0);
        dest.writeInt(quality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentSignInfo> CREATOR = new Creator<StudentSignInfo>() {
        @Override
        public StudentSignInfo createFromParcel(Parcel in) {
            return new StudentSignInfo(in);
        }

        @Override
        public StudentSignInfo[] newArray(int size) {
            return new StudentSignInfo[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    @Override
    public String toString() {
        return "StudentSignInfo{userId=" + userId + ", userName='" + userName + "', signed=" + signed + '}';
    }
}
