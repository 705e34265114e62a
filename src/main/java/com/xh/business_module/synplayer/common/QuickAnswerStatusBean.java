/*
 * Holds whether a quick-answer session has started and its id, and also declares four int answer
 * states, 0 to 3. The bean itself stores none of those states.
 */
package com.xh.business_module.synplayer.common;

public class QuickAnswerStatusBean {
    /**
     * 学生端快答模式：作答中、已提交、判对、判错
     */
    public static final int NORMAL = 0;
    public static final int COMMITTED = 1;
    public static final int RIGHT = 2;
    public static final int ERROR = 3;
    /**
     * Both fields are set in the constructor and stay mutable; a null id prints as
     * quickAnswerId='null' in toString.
     */
    private boolean isStart;
    private String quickAnswerId;

    public QuickAnswerStatusBean(boolean isStart, String quickAnswerId) {
        this.isStart = isStart;
        this.quickAnswerId = quickAnswerId;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getQuickAnswerId() {
        return quickAnswerId;
    }

    public void setQuickAnswerId(String quickAnswerId) {
        this.quickAnswerId = quickAnswerId;
    }

    @Override
    public String toString() {
        return "QuickAnswerStatusBean{" +
                "isStart=" + isStart +
                ", quickAnswerId='" + quickAnswerId + '\'' +
                '}';
    }
}
