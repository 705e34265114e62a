/*
 * One student's voice-answer submission. YinDaManager casts userId to int and converts
 * answerStatus through toShowStatus. It also stores answerContent as the recording URL and
 * answerTime as the item's time.
 */
package com.xh.business_module.yinda.http.bean;

/**
 * 学生提交的音答：answerStatus 0 回答中，1 已回答，2 放弃
 */
public class SubmitYinDaBean {
    private long userId;
    private String userName;
    private int answerStatus;
    private String answerContent;
    private int answerTime;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public int getAnswerTime() {
        return answerTime;
    }
}
