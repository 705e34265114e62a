/*
 * Bury event with name id 10221. Its classroom id, task id, quick-write id and play progress
 * become the JSON payload when a bury helper serializes it.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

/**
 * 老师开启快写 埋点 名称ID:10221
 */
public class QuickWriteBuryEvent extends BaseBuryEvent {
    /**
     * initBuryName returns this and the helpers parse it to the event number, so it must stay a
     * decimal string.
     */
    private static final String BURY_NAME_ID = "10221";
    private String classRoomId;
    private String taskId;
    private String quickWriteId;
    /**
     * 打开时播放到的进度
     */
    private int quickWriteTime;

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setQuickWriteId(String quickWriteId) {
        this.quickWriteId = quickWriteId;
    }

    public void setQuickWriteTime(int quickWriteTime) {
        this.quickWriteTime = quickWriteTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
