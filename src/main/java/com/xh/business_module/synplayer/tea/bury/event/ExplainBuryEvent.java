/*
 * Bury event with name id 10219. Its classroom id, task id and play progress become the JSON
 * payload when a bury helper serializes it.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

/**
 * 老师开启讲解 埋点 名称ID:10219
 */
public class ExplainBuryEvent extends BaseBuryEvent {
    /**
     * initBuryName returns this and the helpers parse it to the event number, so it must stay a
     * decimal string.
     */
    private static final String BURY_NAME_ID = "10219";
    private String classRoomId;
    private String taskId;
    /**
     * 打开时播放到的进度
     */
    private int explainTime;

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setExplainTime(int explainTime) {
        this.explainTime = explainTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
