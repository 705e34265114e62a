/*
 * Plain mutable holder: index, decibel value and time each have a getter and setter, and none of
 * them is range-checked.
 */
package com.xh.tea.bean.other;

/**
 * 录音时的一个采样点：序号、分贝、录音时间(毫秒)
 */
public class UpdateDbEvent {
    private int index;
    private int db;
    private long time;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDb() {
        return db;
    }

    public void setDb(int db) {
        this.db = db;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
