/*
 * Record of one handwritten answer entry for a sub-question, holding answer and reply strings with
 * their local and downloaded variants and three long timestamps. Besides getters and setters it
 * implements Parcelable so it can be passed in an Intent or Bundle. writeToParcel writes the
 * fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每小题的作答笔迹表，按 answerInfoBeanId 归属小题，按 time 排序
 */
public class SimpleAnswerUrlBean implements Parcelable {

    /**
     * Both keys are boxed Longs, which is why the parcel code uses writeValue and readValue for
     * them: those keep a null, which writeLong could not.
     */
    private Long id;
    private Long answerInfoBeanId;
    /**
     * time, onlineTime and localTime are primitive longs, so an unset value is 0 and never null.
     */
    private long time;
    private String answer;
    private String textAnswer;
    private String reply;
    private String localReply;
    private String downloadReply;
    private long onlineTime;
    private long localTime;

    public SimpleAnswerUrlBean(Long id, Long answerInfoBeanId, long time, String answer, String textAnswer, String reply, String localReply, String downloadReply, long onlineTime, long localTime) {
        this.id = id;
        this.answerInfoBeanId = answerInfoBeanId;
        this.time = time;
        this.answer = answer;
        this.textAnswer = textAnswer;
        this.reply = reply;
        this.localReply = localReply;
        this.downloadReply = downloadReply;
        this.onlineTime = onlineTime;
        this.localTime = localTime;
    }

    public SimpleAnswerUrlBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAnswerInfoBeanId() {
        return answerInfoBeanId;
    }

    public void setAnswerInfoBeanId(Long answerInfoBeanId) {
        this.answerInfoBeanId = answerInfoBeanId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTextAnswer() {
        return textAnswer;
    }

    public void setTextAnswer(String textAnswer) {
        this.textAnswer = textAnswer;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getLocalReply() {
        return localReply;
    }

    public void setLocalReply(String localReply) {
        this.localReply = localReply;
    }

    public String getDownloadReply() {
        return downloadReply;
    }

    public void setDownloadReply(String downloadReply) {
        this.downloadReply = downloadReply;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    /**
     * Must read exactly the sequence writeToParcel writes: id, answerInfoBeanId, time, five
     * strings, onlineTime, localTime. Adding, removing or reordering a field on one side without
     * the other shifts every later read and yields wrong values.
     */
    protected SimpleAnswerUrlBean(Parcel in) {
        // Passing Long's class loader lets readValue rebuild the boxed value, and a null written
        // by writeValue comes back as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        answerInfoBeanId = (Long) in.readValue(Long.class.getClassLoader());
        time = in.readLong();
        answer = in.readString();
        textAnswer = in.readString();
        reply = in.readString();
        localReply = in.readString();
        downloadReply = in.readString();
        onlineTime = in.readLong();
        localTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(answerInfoBeanId);
        dest.writeLong(time);
        dest.writeString(answer);
        dest.writeString(textAnswer);
        dest.writeString(reply);
        dest.writeString(localReply);
        dest.writeString(downloadReply);
        dest.writeLong(onlineTime);
        dest.writeLong(localTime);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel;
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<SimpleAnswerUrlBean> CREATOR = new Creator<SimpleAnswerUrlBean>() {
        @Override
        public SimpleAnswerUrlBean createFromParcel(Parcel in) {
            return new SimpleAnswerUrlBean(in);
        }

        @Override
        public SimpleAnswerUrlBean[] newArray(int size) {
            return new SimpleAnswerUrlBean[size];
        }
    };
}
