/*
 * Holds the numbers for one summary header: a state code, two long time values, submitted and
 * unsubmitted counts, and four score counters. It implements Parcelable so an instance can be
 * packed into an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, because a Parcel stores values by position,
 * not by name.
 */
package com.xh.tea.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 总体统计布局头实体
 */
public class TotalCorrectAnswerHeadBean implements Parcelable {

    /**
     * Integer code stored and returned unchanged; no value range is checked anywhere in the class.
     */
    private int correctState;
    /**
     * Both time fields are longs and are written with writeLong, so they take a different slot
     * width from the int fields around them.
     */
    private long currentTime;
    private long costTime;
    private int submitNum;
    private int unSubmitNum;
    /**
     * The four score counters stay 0 unless the nine-argument constructor or their setters fill
     * them.
     */
    private int zeroScore;
    private int oneScore;
    private int twoScore;
    private int threeScore;


    /**
     * Only currentTime is set; every other field keeps the Java default of 0.
     */
    public TotalCorrectAnswerHeadBean( long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * The four score counters are not assigned here and stay 0.
     */
    public TotalCorrectAnswerHeadBean(int correctState, long currentTime, long costTime, int submitNum, int unSubmitNum) {
        this.correctState = correctState;
        this.currentTime = currentTime;
        this.costTime=costTime;
        this.submitNum = submitNum;
        this.unSubmitNum = unSubmitNum;
    }

    public TotalCorrectAnswerHeadBean(int correctState, long currentTime, long costTime, int submitNum, int unSubmitNum, int zeroScore, int oneScore, int twoScore, int threeScore) {
        this.correctState = correctState;
        this.currentTime = currentTime;
        this.costTime = costTime;
        this.submitNum = submitNum;
        this.unSubmitNum = unSubmitNum;
        this.zeroScore = zeroScore;
        this.oneScore = oneScore;
        this.twoScore = twoScore;
        this.threeScore = threeScore;
    }

    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public int getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(int submitNum) {
        this.submitNum = submitNum;
    }

    public int getUnSubmitNum() {
        return unSubmitNum;
    }

    public void setUnSubmitNum(int unSubmitNum) {
        this.unSubmitNum = unSubmitNum;
    }

    public int getZeroScore() {
        return zeroScore;
    }

    public void setZeroScore(int zeroScore) {
        this.zeroScore = zeroScore;
    }

    public int getOneScore() {
        return oneScore;
    }

    public void setOneScore(int oneScore) {
        this.oneScore = oneScore;
    }

    public int getTwoScore() {
        return twoScore;
    }

    public void setTwoScore(int twoScore) {
        this.twoScore = twoScore;
    }

    public int getThreeScore() {
        return threeScore;
    }

    public void setThreeScore(int threeScore) {
        this.threeScore = threeScore;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the Parcel framework that the contents hold no special objects such as
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: int, long, long, then six ints. Moving one line
        // makes the reader assign values to the wrong fields, or read a long where an int was
        // written.
        dest.writeInt(this.correctState);
        dest.writeLong(this.currentTime);
        dest.writeLong(this.costTime);
        dest.writeInt(this.submitNum);
        dest.writeInt(this.unSubmitNum);
        dest.writeInt(this.zeroScore);
        dest.writeInt(this.oneScore);
        dest.writeInt(this.twoScore);
        dest.writeInt(this.threeScore);
    }

    /**
     * Reads the same nine values in the same order as writeToParcel; it is protected, so only
     * CREATOR and subclasses call it.
     */
    protected TotalCorrectAnswerHeadBean(Parcel in) {
        this.correctState = in.readInt();
        this.currentTime = in.readLong();
        this.costTime = in.readLong();
        this.submitNum = in.readInt();
        this.unSubmitNum = in.readInt();
        this.zeroScore = in.readInt();
        this.oneScore = in.readInt();
        this.twoScore = in.readInt();
        this.threeScore = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<TotalCorrectAnswerHeadBean> CREATOR = new Parcelable.Creator<TotalCorrectAnswerHeadBean>() {
        @Override
        public TotalCorrectAnswerHeadBean createFromParcel(Parcel source) {
            return new TotalCorrectAnswerHeadBean(source);
        }

        @Override
        public TotalCorrectAnswerHeadBean[] newArray(int size) {
            return new TotalCorrectAnswerHeadBean[size];
        }
    };
}
