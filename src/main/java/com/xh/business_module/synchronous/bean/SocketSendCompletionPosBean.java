/*
 * Payload of sync message 114: a task id and the position of the cloze item whose answer is being
 * checked.
 */
package com.xh.business_module.synchronous.bean;

/**
 * 完型(填空)题 检查第几题答案的同步数据(socket 消息 114)
 */
public class SocketSendCompletionPosBean {
    private String taskId;
    private int position;
}
