/*
 * Carries the fields of one leave-message click event: classroom, task, message ID and message
 * time. Callers fill these through the plain setters. The static getBuryNameId and the
 * initBuryName override both return the same fixed name ID.
 */
package com.xh.business_module.synplayer.stu.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

/**
 * <p>
 * Description：留言点击浮标 名称ID:10223<br> 留言点击
 */
public class LeavingMsgClickBuryEvent extends BaseBuryEvent{
    private static final String BURY_NAME_ID="10223";
    private String classRoomId;
    private String taskId;
    private String leaveSayId;
    private int    leaveSayTime;

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getLeaveSayId() {
        return leaveSayId;
    }

    public void setLeaveSayId(String leaveSayId) {
        this.leaveSayId = leaveSayId;
    }

    public int getLeaveSayTime() {
        return leaveSayTime;
    }

    public void setLeaveSayTime(int leaveSayTime) {
        this.leaveSayTime = leaveSayTime;
    }

    /**
     * Static, so the ID that initBuryName returns can be read without creating an event object.
     */
    public static String getBuryNameId(){
        return BURY_NAME_ID;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
