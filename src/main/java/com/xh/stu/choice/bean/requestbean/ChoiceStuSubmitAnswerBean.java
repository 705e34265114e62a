/*
 * Carries a choice-question submission, a total elapsed time plus a list of integer answers, and
 * lets Android pass it between components as a Parcelable. writeToParcel writes cost and then
 * answers, and the Parcel constructor reads them back in that same order, so the two must be
 * changed together.
 */
package com.xh.stu.choice.bean.requestbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: the request parameter data
 */
public class ChoiceStuSubmitAnswerBean implements Parcelable{
    private long cost;//the total time
    private List<Integer> answers;//answers

    public ChoiceStuSubmitAnswerBean (long cost, List<Integer> answers) {
        this.cost = cost;
        this.answers = answers;
    }

    public long getCost () {
        return cost;
    }

    public void setCost (long cost) {
        this.cost = cost;
    }

    public List<Integer> getAnswers () {
        return answers;
    }

    public void setAnswers (List<Integer> answers) {
        this.answers = answers;
    }

    @Override
    public String toString () {
        return "ChoiceStuSubmitAnswerBean{" +
                "cost=" + cost +
                ", answers=" + answers +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.cost);
        // writeList stores each Integer with its type, so readList below needs a class loader that
        // can resolve Integer.
        parcel.writeList(this.answers);
    }

    protected ChoiceStuSubmitAnswerBean(Parcel in) {
        this.cost = in.readLong();
        // readList appends into an existing list, so a fresh ArrayList is created first; the
        // rebuilt bean never shares the sender's list instance.
        this.answers = new ArrayList<Integer>();
        in.readList(this.answers, Integer.class.getClassLoader());
    }

    public static final Creator<ChoiceStuSubmitAnswerBean> CREATOR = new Creator<ChoiceStuSubmitAnswerBean>() {
        @Override
        public ChoiceStuSubmitAnswerBean createFromParcel(Parcel source) {
            return new ChoiceStuSubmitAnswerBean(source);
        }

        @Override
        public ChoiceStuSubmitAnswerBean[] newArray(int size) {
            return new ChoiceStuSubmitAnswerBean[size];
        }
    };
}
