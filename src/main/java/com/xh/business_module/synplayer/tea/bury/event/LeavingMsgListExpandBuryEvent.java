/*
 * Bury event with name id 10220. Its classroom id, task id, leave-message id and play progress
 * become the JSON payload when a bury helper serializes it.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

/**
 * 老师展开留言列表 埋点 名称ID:10220
 */
public class LeavingMsgListExpandBuryEvent extends BaseBuryEvent {
    /**
     * initBuryName returns this and the helpers parse it to the event number, so it must stay a
     * decimal string.
     */
    private static final String BURY_NAME_ID = "10220";
    private String classRoomId;
    private String taskId;
    private String leaveSayId;
    /**
     * 打开时播放到的进度
     */
    private int leaveSayTime;

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setLeaveSayId(String leaveSayId) {
        this.leaveSayId = leaveSayId;
    }

    public void setLeaveSayTime(int leaveSayTime) {
        this.leaveSayTime = leaveSayTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
