/*
 * Payload of sync message 103: a task id with the correct answers of its cloze question.
 */
package com.xh.business_module.synchronous.bean;

import java.util.List;

/**
 * 完型(填空)题 设置正确答案的同步数据(socket 消息 103)
 */
public class ChannelCompletionBean {
    private String taskId;
    private List<String> answers;
}
