package com.xh.comm.bean.channel;

/**
 * Socket type 227: the teacher closes (or reopens) the final score of a task.
 */
public class FinalScoreChannelBean extends BaseChannelBean {
    private boolean isClose;

    public FinalScoreChannelBean(String taskId, boolean isClose) {
        super(taskId);
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }
}
