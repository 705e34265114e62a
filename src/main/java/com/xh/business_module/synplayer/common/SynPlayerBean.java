/*
 * Carries the state of the synchronized player, including a status code, flags for the
 * explanation, quick-answer and quick-write panels, a progress value, a room id and the total and
 * online counts. It can be passed between Android components through Parcelable. Each public
 * constructor fills one group of fields and leaves the others at their Java defaults, and the
 * setters fill in the rest. writeToParcel and the Parcel constructor must read and write the same
 * ten fields in the same order, or every value after the first mismatch is read into the wrong
 * field.
 */
package com.xh.business_module.synplayer.common;

import android.os.Parcel;
import android.os.Parcelable;

public class SynPlayerBean implements Parcelable {
    /**
     * Expected to hold one of the constants 1 to 7 below; a bean built by either public
     * constructor keeps whatever value the caller passes, since nothing checks it.
     */
    private int status;
    public static final int SYNC_STATISTICS =1;//同步统计
    public static final int SYN_CHANGED_STATISTICS =2;//切换统计
    public static final int SYNC_PLAYER_STATE_PAUSE =3;//正在播放页面暂停
    public static final int SYNC_PLAYER_STATE_PLAYING =4;//暂停页面播放
    public static final int SYNC_PLAYER_STATE_PLAYING_AND_CLOSE_STATISTICS =5;//播放页面开始并关闭课堂统计
    public static final int SYNC_PLAYER_STATE_PAUSE_AND_START_LIVE = 6;//暂停页面开始并开启课堂直播
    public static final int SYNC_PLAYER_STATE_PLAYING_AND_STOP_LIVE = 7;//播放页面开始并关闭课堂直播
    private boolean isShowExplain;//是否显示讲解
    private boolean isShowQuickAnswer;//是否显示抢答
    private int currentProgress;//当前进度条
    private String roomId;//讲解的页面ID
    private int totalNum;
    private int onlineNum;
    private boolean isShowQuickWrite;//是否显示快速手写
    /**
     * A plain int set only through its setter; it starts at 0 in both public constructors.
     */
    private int quickWriteStatus;
    private String quickWriterId;//快速手写 Id


    /**
     * Used for player-page state: totalNum and onlineNum stay 0, and the quick-write fields stay
     * false, 0 and null until they are set.
     */
    public SynPlayerBean(boolean isShowExplain, boolean isShowQuickAnswer, int status, int currentProgress, String roomId) {
        this.status = status;
        this.isShowExplain = isShowExplain;
        this.isShowQuickAnswer = isShowQuickAnswer;
        this.currentProgress = currentProgress;
        this.roomId = roomId;
    }

    public boolean isShowQuickWrite() {
        return isShowQuickWrite;
    }

    /**
     * Used for statistics updates: the explanation and quick-answer flags stay false, progress
     * stays 0, and roomId and quickWriterId stay null.
     */
    public SynPlayerBean(int status, int totalNum, int onlineNum) {
        this.status = status;
        this.totalNum = totalNum;
        this.onlineNum = onlineNum;
    }

    public void setShowQuickWrite(boolean showQuickWrite) {
        isShowQuickWrite = showQuickWrite;
    }

    public int getQuickWriteStatus() {
        return quickWriteStatus;
    }

    public void setQuickWriteStatus(int quickWriteStatus) {
        this.quickWriteStatus = quickWriteStatus;
    }

    public String getQuickWriterId() {
        return quickWriterId;
    }

    public void setQuickWriterId(String quickWriterId) {
        this.quickWriterId = quickWriterId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isShowExplain() {
        return isShowExplain;
    }

    public void setShowExplain(boolean showExplain) {
        isShowExplain = showExplain;
    }

    public boolean isShowQuickAnswer() {
        return isShowQuickAnswer;
    }

    public void setShowQuickAnswer(boolean showQuickAnswer) {
        isShowQuickAnswer = showQuickAnswer;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    @Override
    public String toString() {
        return "SynPlayerBean{" +
                "status=" + status +
                ", isShowExplain=" + isShowExplain +
                ", isShowQuickAnswer=" + isShowQuickAnswer +
                ", currentProgress=" + currentProgress +
                ", roomId='" + roomId + '\'' +
                ", totalNum=" + totalNum +
                ", onlineNum=" + onlineNum +
                ", isShowQuickWrite=" + isShowQuickWrite +
                ", quickWriteStatus=" + quickWriteStatus +
                ", quickWriterId=" + quickWriterId +
                '}';
    }

    /**
     * Required by Parcelable; it rebuilds beans through the protected Parcel constructor below.
     */
    public static final Parcelable.Creator<SynPlayerBean> CREATOR = new Parcelable.Creator<SynPlayerBean>() {
        @Override
        public SynPlayerBean createFromParcel(Parcel source) {
            return new SynPlayerBean(source);
        }

        @Override
        public SynPlayerBean[] newArray(int size) {
            return new SynPlayerBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors, only ints, booleans and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeByte(this.isShowExplain ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowQuickAnswer ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentProgress);
        dest.writeString(this.roomId);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.onlineNum);
        dest.writeByte(this.isShowQuickWrite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quickWriteStatus);
        dest.writeString(this.quickWriterId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and any nonzero byte becomes
     * true.
     */
    protected SynPlayerBean(Parcel in) {
        this.status = in.readInt();
        this.isShowExplain = in.readByte() != 0;
        this.isShowQuickAnswer = in.readByte() != 0;
        this.currentProgress = in.readInt();
        this.roomId = in.readString();
        this.totalNum = in.readInt();
        this.onlineNum = in.readInt();
        this.isShowQuickWrite = in.readByte() != 0;
        this.quickWriteStatus = in.readInt();
        this.quickWriterId = in.readString();
    }
}
