/*
 * Mutable holder for a task id together with a string, three ints and two booleans, filled through
 * either constructor or the setters; it has no logic beyond storage and a debug string.
 */
package com.xh.business_module.synchronous.bean;

public class ChannelPageInfoBean {

    private String taskId;
    private boolean im;
    private int i;
    private String s;
    private int sx;
    private int sy;
    private boolean sop;

    /**
     * Full form: sets all seven fields in the order they are declared.
     */
    public ChannelPageInfoBean(String taskId, boolean im, int i, String s, int sx, int sy, boolean sop) {
        this.taskId = taskId;
        this.im = im;
        this.i = i;
        this.s = s;
        this.sx = sx;
        this.sy = sy;
        this.sop = sop;
    }

    /**
     * Short form: i, sx and sy stay at Java's default 0 and sop stays false until their setters
     * are called.
     */
    public ChannelPageInfoBean(String taskId, boolean im, String s) {
        this.taskId = taskId;
        this.im = im;
        this.s = s;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isIm() {
        return im;
    }

    public void setIm(boolean im) {
        this.im = im;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public int getSx() {
        return sx;
    }

    public void setSx(int sx) {
        this.sx = sx;
    }

    public int getSy() {
        return sy;
    }

    public void setSy(int sy) {
        this.sy = sy;
    }

    public boolean isSop() {
        return sop;
    }

    public void setSop(boolean sop) {
        this.sop = sop;
    }

    @Override
    public String toString() {
        // taskId is left out of this text, so two beans that differ only in task id print the
        // same.
        return "ChannelPageInfoBean{" +
                "im=" + im +
                ", i=" + i +
                ", s='" + s + '\'' +
                ", sx=" + sx +
                ", sy=" + sy +
                ", sop=" + sop +
                '}';
    }
}
