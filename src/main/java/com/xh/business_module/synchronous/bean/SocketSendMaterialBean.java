/*
 * Holds a task id and its material entity for sync messages 100/104. Both are exposed through
 * getters only.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.business_module.db.MaterialInfoEntity;

/**
 * 老师发放附件资料(socket 消息 100/104)：任务和它的资料
 */
public class SocketSendMaterialBean {
    private String taskId;
    private MaterialInfoEntity materialInfoEntity;

    public String getTaskId() {
        return taskId;
    }

    public MaterialInfoEntity getMaterialInfoEntity() {
        return materialInfoEntity;
    }
}
