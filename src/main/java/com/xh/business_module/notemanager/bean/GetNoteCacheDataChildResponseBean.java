/*
 * One page entry from the server's note cache reply. The fields have no setters, so their values
 * come only from the parsed response and can only be read back through the getters.
 */
package com.xh.business_module.notemanager.bean;

/**
 * 服务器上一页笔记：任务、页码、笔记文件地址，draft 为 true 时是草稿纸的笔记
 */
public class GetNoteCacheDataChildResponseBean {
    private String taskId;
    private int index;
    private String asyncHandwritingUrl;
    private boolean draft;

    public String getTaskId() {
        return taskId;
    }

    public int getIndex() {
        return index;
    }

    public String getAsyncHandwritingUrl() {
        return asyncHandwritingUrl;
    }

    public boolean isDraft() {
        return draft;
    }
}
