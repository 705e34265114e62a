/*
 * Holds whether a quick-write session has started together with its id, both set in the
 * constructor and changeable later through the setters.
 */
package com.xh.business_module.synplayer.common;

public class QuickWriteStatusBean {
    private boolean isStart;
    /**
     * May be null; toString then prints quickWriteId='null'.
     */
    private String quickWriteId;

    public QuickWriteStatusBean(boolean isStart, String quickWriteId) {
        this.isStart = isStart;
        this.quickWriteId = quickWriteId;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getQuickWriteId() {
        return quickWriteId;
    }

    public void setQuickWriteId(String quickWriteId) {
        this.quickWriteId = quickWriteId;
    }

    @Override
    public String toString() {
        return "QuickWriteStatusBean{" +
                "isStart=" + isStart +
                ", quickWriteId='" + quickWriteId + '\'' +
                '}';
    }
}
