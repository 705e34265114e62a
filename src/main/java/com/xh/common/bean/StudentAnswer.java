/*
 * Holds one student's answer record and passes it between Android components as a Parcelable. The
 * answer time is kept in milliseconds in cost. getTotalTime derives the display text and the
 * progress bar length from cost and stores both. Parcel write and read must list the six fields in
 * the same order.
 */
package com.xh.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.util.TimeUtil;

/**
 * 答题详情实体类
 */
public class StudentAnswer implements Parcelable {

    private int stuId;
    private String stuName;
    private int cost;//答题时间
    private int score;
    private int progressLength;//进度条长度
    private String totalTime;//显示的答题时间

    public StudentAnswer() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misassigns values.
     */
    protected StudentAnswer(Parcel in) {
        stuId = in.readInt();
        stuName = in.readString();
        cost = in.readInt();
        score = in.readInt();
        progressLength = in.readInt();
        totalTime = in.readString();
    }

    public static final Creator<StudentAnswer> CREATOR = new Creator<StudentAnswer>() {
        @Override
        public StudentAnswer createFromParcel(Parcel in) {
            return new StudentAnswer(in);
        }

        @Override
        public StudentAnswer[] newArray(int size) {
            return new StudentAnswer[size];
        }
    };

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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

    /**
     * Each call recomputes totalTime and progressLength from cost, overwriting any values set
     * through setters. Up to 300 s the bar grows 7 units per full 30 s, so cost 95000 gives
     * 95000/30/1000 = 3, times 7 = 21. From 300 s on the bar stays at 70, and above 599 s the text
     * is capped.
     */
    public String getTotalTime() {
        if (cost <= 0) {
            totalTime = "00:01";
            progressLength = 1;
        } else if (cost > 599 * 1000) {
            totalTime = "09:59";
            progressLength = 7 * 10;
        } else if (cost > 300 * 1000) {
            totalTime = TimeUtil.getFormatTimeLength(cost / 1000);
            progressLength = 7 * 10;
        } else {
            totalTime = TimeUtil.getFormatTimeLength(cost / 1000);
            // Integer division truncates, so a cost of 20000 gives 0, which is raised to 1 below.
            progressLength = (cost / 30 / 1000) * 7;
            if (progressLength <= 0)
                progressLength = 1;
        }
        return totalTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stuId);
        dest.writeString(stuName);
        dest.writeInt(cost);
        dest.writeInt(score);
        // These two are written as stored, so they are current only if getTotalTime ran after the
        // last change to cost.
        dest.writeInt(progressLength);
        dest.writeString(totalTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
