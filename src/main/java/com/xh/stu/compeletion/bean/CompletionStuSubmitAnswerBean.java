/*
 * Extends the task-detail request with the elapsed answering time and a map of answers keyed by
 * integer, and parcels them for passing between components. writeToParcel writes the base fields,
 * then costTime, then the map as a Serializable. The Parcel constructor reads them back in that
 * order after super(in), so the two must change together.
 */
package com.xh.stu.compeletion.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

import java.util.HashMap;

public class CompletionStuSubmitAnswerBean extends BaseTaskDetailReqBean {

    private long costTime;//时间
    private HashMap<Integer,String> answers;//答案

    /**
     * Leaves costTime at 0 and answers null until set through the other constructor.
     */
    public CompletionStuSubmitAnswerBean() {}

    public CompletionStuSubmitAnswerBean(String taskId, int taskType,String taskIdsString,
                                         long costTime, HashMap<Integer, String> answers) {
        super(taskId, taskType,taskIdsString);
        this.costTime = costTime;
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "CompletionStuSubmitAnswerBean{" +
                "costTime=" + costTime +
                ", answers=" + answers +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.costTime);
        // HashMap is Serializable, so the whole map with its Integer keys and String values
        // travels as one serialized object.
        dest.writeSerializable(this.answers);

    }

    protected CompletionStuSubmitAnswerBean(Parcel in) {
        super(in);
        this.costTime = in.readLong();
        // readSerializable returns Object, so the map is cast back unchecked to
        // HashMap<Integer,String>.
        this.answers =  (HashMap<Integer,String>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CompletionStuSubmitAnswerBean> CREATOR = new Parcelable.Creator<CompletionStuSubmitAnswerBean>() {
        @Override
        public CompletionStuSubmitAnswerBean createFromParcel(Parcel source) {
            return new CompletionStuSubmitAnswerBean(source);
        }

        @Override
        public CompletionStuSubmitAnswerBean[] newArray(int size) {
            return new CompletionStuSubmitAnswerBean[size];
        }
    };
}
