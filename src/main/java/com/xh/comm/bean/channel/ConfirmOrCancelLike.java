package com.xh.comm.bean.channel;

/**
 * Socket type 226: the teacher likes a student's answer, or takes the like back.
 */
public class ConfirmOrCancelLike extends BaseChannelBean {
    private boolean isLike;

    public ConfirmOrCancelLike(String taskId, boolean isLike) {
        super(taskId);
        this.isLike = isLike;
    }

    public boolean isLike() {
        return isLike;
    }
}
