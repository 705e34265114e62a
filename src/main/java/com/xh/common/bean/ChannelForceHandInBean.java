/*
 * Values are set only by the constructor, since there are no setters. There is no no-argument
 * constructor, so this bean can only be built by calling the four-argument one.
 */
package com.xh.common.bean;

import java.io.Serializable;

/**
 * 强制交卷（socket 110）通知的内容
 */
public class ChannelForceHandInBean implements Serializable {

    private String classRoomId;
    private String desktopId;
    private String taskId;
    private int taskType;

    public ChannelForceHandInBean(String classRoomId, String desktopId, String taskId, int taskType) {
        this.classRoomId = classRoomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.taskType = taskType;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }
}
