/*
 * Carries a task id and whether the music is on; the constructor fixes both, and they are only
 * read afterwards.
 */
package com.xh.tea.bean.other;

/**
 * 举手任务背景音乐开关（消息 206）
 */
public class RaiseHandMusicSwitchChannelBean {
    private String taskId;
    private boolean isOpen;

    public RaiseHandMusicSwitchChannelBean(String taskId, boolean isOpen) {
        this.taskId = taskId;
        this.isOpen = isOpen;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
