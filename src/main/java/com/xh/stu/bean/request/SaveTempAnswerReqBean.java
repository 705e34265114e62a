/*
 * Adds just a task id, with a getter and setter, to the inherited temporary-answer fields.
 */
package com.xh.stu.bean.request;

import com.xh.business_module.db.SimpleTempAnswerBean;

/**
 * 保存临时答案的请求体，同时作为线上临时答案写入本地库
 */
public class SaveTempAnswerReqBean extends SimpleTempAnswerBean {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
