package com.xh.business_module.synplayer.common;

/**
 * Mutable holder pairing a quick-answer id with whether it has started. toString quotes the id, so
 * a null id prints as 'null'.
 */
public class QuickAnswerStatusBean {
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
