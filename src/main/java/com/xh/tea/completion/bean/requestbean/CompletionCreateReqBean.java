/*
 * Holds the settings for creating a completion task, on top of the fields of
 * BaseTaskCreateReqBean: columns per row, number of blanks, points, related task id and time. It
 * passes them between components as an Android Parcel. writeToParcel writes the superclass part
 * first and then the five fields, and the Parcel constructor reads them back in that same order.
 * Any new field must be added at the same position in both.
 */
package com.xh.tea.completion.bean.requestbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseTaskCreateReqBean;

public class CompletionCreateReqBean extends BaseTaskCreateReqBean implements Parcelable{
    /**
     * Columns per row; the create dialog sets it from its radio choice, 1 to 4.
     */
    private int eachRowNum;
    /**
     * Number of blanks, taken from the dialog's topic-number selector.
     */
    private int num;
    /**
     * The create dialog always sets this to 1.
     */
    private int point;
    /**
     * Related task id; it can be null when the dialog was given none.
     */
    private String taskId;
    /**
     * Time limit, taken from the dialog's time selector.
     */
    private int time;

    public CompletionCreateReqBean() {
    }

    public CompletionCreateReqBean(int eachRowNum, int num, int point, String taskId, int time) {
        this.eachRowNum = eachRowNum;
        this.num = num;
        this.point = point;
        this.taskId = taskId;
        this.time = time;
    }

    @Override
    public String toString() {
        // The create dialog logs this text as the request parameters.
        return "CompletionCreateReqBean{" +
                "eachRowNum=" + eachRowNum +
                ", num=" + num +
                ", point=" + point +
                ", taskId='" + taskId + '\'' +
                ", time=" + time +
                '}';
    }

    public int getEachRowNum() {
        return eachRowNum;
    }

    public void setEachRowNum(int eachRowNum) {
        this.eachRowNum = eachRowNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }


    public String getTaskId() {
        return taskId;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The superclass fields go first so that the Parcel constructor, which calls super(in)
        // before its own reads, stays aligned.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.eachRowNum);
        parcel.writeInt(this.num);
        parcel.writeInt(this.point);
        parcel.writeString(this.taskId);
        parcel.writeInt(this.time);
    }

    /**
     * Reads must mirror writeToParcel exactly; a mismatch shifts every later value.
     */
    protected CompletionCreateReqBean(Parcel in) {
        super(in);
        this.eachRowNum = in.readInt();
        this.num = in.readInt();
        this.point = in.readInt();
        this.taskId = in.readString();
        this.time = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CompletionCreateReqBean> CREATOR = new Creator<CompletionCreateReqBean>() {
        @Override
        public CompletionCreateReqBean createFromParcel(Parcel source) {
            return new CompletionCreateReqBean(source);
        }

        @Override
        public CompletionCreateReqBean[] newArray(int size) {
            return new CompletionCreateReqBean[size];
        }
    };
}
