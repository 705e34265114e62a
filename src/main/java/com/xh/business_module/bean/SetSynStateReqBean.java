/*
 * Request body holding the sync status value and the task id it applies to.
 */
package com.xh.business_module.bean;

/**
 * 设置同步状态请求：status 0 开启同步，1 结束同步
 */
public class SetSynStateReqBean {
    private int status;
    private String taskId;

    public SetSynStateReqBean(int status, String taskId) {
        this.status = status;
        this.taskId = taskId;
    }
}
