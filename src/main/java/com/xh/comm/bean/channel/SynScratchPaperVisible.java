package com.xh.comm.bean.channel;

/**
 * Socket type 285: the scratch paper of a task is shown or hidden on the students' screens.
 */
public class SynScratchPaperVisible extends BaseChannelBean {
    private boolean visible;

    public SynScratchPaperVisible(String taskId, boolean visible) {
        super(taskId);
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
