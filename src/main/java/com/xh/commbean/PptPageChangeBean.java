package com.xh.commbean;

/**
 * A PPT position: page index, animation step and trigger, whether it went back, and the media
 * time.
 */
public class PptPageChangeBean {
    private int index;
    private int step;
    private int trigger;
    private boolean back;
    private long tm;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
