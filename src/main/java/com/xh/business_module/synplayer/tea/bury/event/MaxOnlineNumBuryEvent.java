/*
 * Holds one teacher-side event for the claim page: classroom and task IDs, the claimed-student
 * count, and the times the page opened and closed. The initBuryName override reports a fixed name
 * ID.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

/**
 * <p>
 * Description：占用学生数（使用平台）埋点 名称ID:10224<br>
 */
public class MaxOnlineNumBuryEvent extends BaseBuryEvent {
    private static final String BURY_NAME_ID = "10224";
    /**
     * Both IDs stay null until set, and nothing in this class checks them before the event is
     * used.
     */
    private String classRoomId;
    private String taskId;
    /**
     * 当前认领人数
     */
    private int    useNum;
    /**
     * 打开认领页面的时间
     */
    private long   startTime;
    /**
     * 关闭认领页面的时间
     */
    private long   endTime;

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

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Unlike the leave-message click event, no static accessor exposes this ID, so it is only
     * reachable through an instance.
     */
    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
