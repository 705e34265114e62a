package com.xh.comm.bean.channel;

/**
 * A student's raise-hand vote (socket type 201): r is 1 for yes, 0 for no.
 */
public class Mvb extends BaseChannelBean {
    private int r;

    public Mvb(String taskId, int r) {
        super(taskId);
        this.r = r;
    }

    public int getR() {
        return r;
    }

    @Override
    public String toString() {
        return "Mvb{taskId='" + taskId + "', r=" + r + '}';
    }
}
