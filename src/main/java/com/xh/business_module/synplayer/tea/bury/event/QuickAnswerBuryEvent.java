/*
 * Bury event with name id 10222. Its classroom id, task id, quick-answer id and play progress
 * become the JSON payload when a bury helper serializes it.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

/**
 * 老师开启快答 埋点 名称ID:10222
 */
public class QuickAnswerBuryEvent extends BaseBuryEvent {
    /**
     * initBuryName returns this and the helpers parse it to the event number, so it must stay a
     * decimal string.
     */
    private static final String BURY_NAME_ID = "10222";
    private String classRoomId;
    private String taskId;
    private String quickAnswerId;
    /**
     * 打开时播放到的进度
     */
    private int quickAnswerTime;

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setQuickAnswerId(String quickAnswerId) {
        this.quickAnswerId = quickAnswerId;
    }

    public void setQuickAnswerTime(int quickAnswerTime) {
        this.quickAnswerTime = quickAnswerTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
