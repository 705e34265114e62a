/*
 * Extends the classroom student list bean with one student's answer details: an index, the answer
 * time in seconds, display time, progress bar length, task id, finish flag and score. setCostTime
 * takes milliseconds, converts them to seconds and calls getTotalTime, so the display fields stay
 * in step with the time. Parcel data puts the superclass fields first, then this class's fields in
 * a fixed order that reading must follow.
 */
package com.xh.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.util.TimeUtil;

/**
 * 答题详情实体类
 */
public class StudentAnswerInfo extends ClassRoomStuListBean implements Parcelable {
    private int index;

    private long time;//答题时间
    private int progressLength;//进度条长度
    private String totalTime;//显示的答题时间

    private String taskId;
    private boolean isFinish;
    private int stuScore;

    public StudentAnswerInfo() {
    }

    protected StudentAnswerInfo(Parcel in) {
        // The superclass must read first because writeToParcel lets it write first.
        super(in);
        index = in.readInt();
        time = in.readLong();
        progressLength = in.readInt();
        totalTime = in.readString();

        taskId = in.readString();
        // The boolean travels as one byte, with any nonzero value meaning true.
        isFinish = in.readByte() != 0;
        stuScore = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(index);
        dest.writeLong(time);
        dest.writeInt(progressLength);
        dest.writeString(totalTime);

        dest.writeString(taskId);
        dest.writeByte((byte) (isFinish ? 1 : 0));
        dest.writeInt(stuScore);
    }

    /**
     * Uses the same thresholds as the millisecond version but works on seconds. A time of 95 gives
     * 95/30 = 3, times 7 = 21, and a time of 300 gives 70. Above 300 the bar stays at 70, and
     * above 599 the text is capped. Each call overwrites totalTime and progressLength.
     */
    public String getTotalTime() {
        if (time <= 0) {
            totalTime = "00:01";
            progressLength = 1;
        } else if (time > 599) {
            totalTime = "09:59";
            progressLength = 7 * 10;
        } else if (time > 300) {
            totalTime = TimeUtil.getFormatTimeLength(time);
            progressLength = 7 * 10;
        } else {
            totalTime = TimeUtil.getFormatTimeLength(time);
            progressLength = (int) ((time / 30) * 7);
            if (progressLength <= 0)
                progressLength = 1;
        }
        return totalTime;
    }

    public void setCostTime(long costTime) {
        // Converts to whole seconds by truncation, so 999 ms becomes 0 and is then raised to 1.
        time = costTime / 1000;
        if (time <= 0) {
            time = 1;
        }
        // Called only to refresh totalTime and progressLength; its return value is ignored.
        getTotalTime();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTime() {
        return time;
    }

    /**
     * Unlike setCostTime, this takes seconds and leaves totalTime and progressLength unchanged.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getProgressLength() {
        return progressLength;
    }

    public void setProgressLength(int progressLength) {
        this.progressLength = progressLength;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public int getStuScore() {
        return stuScore;
    }

    public void setStuScore(int stuScore) {
        this.stuScore = stuScore;
    }

    @Override
    public String toString() {
        // Lists only this class's fields, not the inherited ones.
        return "StudentAnswerInfo{" +
                "index=" + index +
                ", time=" + time +
                ", progressLength=" + progressLength +
                ", totalTime='" + totalTime + '\'' +
                ", taskId='" + taskId + '\'' +
                ", isFinish=" + isFinish +
                ", stuScore=" + stuScore +
                '}';
    }

    public static final Creator<StudentAnswerInfo> CREATOR = new Creator<StudentAnswerInfo>() {
        @Override
        public StudentAnswerInfo createFromParcel(Parcel in) {
            return new StudentAnswerInfo(in);
        }

        @Override
        public StudentAnswerInfo[] newArray(int size) {
            return new StudentAnswerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
