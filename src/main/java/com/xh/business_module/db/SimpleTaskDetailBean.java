/*
 * Top-level task-detail response with getters only; toString embeds data through
 * SimpleTaskDataBean.toString, so the printed form shows code, msg, material and materialType.
 */
package com.xh.business_module.db;

/**
 * 任务详情接口的返回：code、msg 和 data
 */
public class SimpleTaskDetailBean {
    private int code;
    private String msg;
    private SimpleTaskDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SimpleTaskDataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SimpleTaskDetailBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
