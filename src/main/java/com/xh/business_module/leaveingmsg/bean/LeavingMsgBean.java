/*
 * Data holder for one student message: its id, group id, sender nickname, text and mark flag, with
 * toString printing every field. The id and text have getters but no setters.
 */
package com.xh.business_module.leaveingmsg.bean;

/**
 * 一条学生留言。markedStatus: 1 老师已标记(弹幕显示)，0 未标记
 */
public class LeavingMsgBean {
    /**
     * Other classes compare this by value to find the same message in their lists or popped views.
     */
    private long wordsId;
    private String wordsGroupId;
    private String nickname;
    private String msgContent;
    /**
     * The adapter and the pop view treat only 1 as marked; any other value shows as unmarked.
     */
    private int markedStatus;

    public long getWordsId() {
        return wordsId;
    }

    public String getWordsGroupId() {
        return wordsGroupId;
    }

    public void setWordsGroupId(String wordsGroupId) {
        this.wordsGroupId = wordsGroupId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getMarkedStatus() {
        return markedStatus;
    }

    public void setMarkedStatus(int markedStatus) {
        this.markedStatus = markedStatus;
    }

    @Override
    public String toString() {
        return "LeavingMsgBean{wordsId=" + wordsId + ", wordsGroupId='" + wordsGroupId + "', nickname='" + nickname
                + "', msgContent='" + msgContent + "', markedStatus=" + markedStatus + "}";
    }
}
