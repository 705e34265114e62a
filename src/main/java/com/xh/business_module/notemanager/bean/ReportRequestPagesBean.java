/*
 * Request item for one reported page. It has setters and no getters, so outside code can fill it
 * but cannot read it back.
 */
package com.xh.business_module.notemanager.bean;

/**
 * 上报的一页笔记：页码、草稿纸页码、是否草稿、笔记文件地址
 */
public class ReportRequestPagesBean {
    private int index;
    /**
     * A plain int beside index with no range check. Nothing links the two values.
     */
    private int draftIndex;
    private boolean draft;
    private String asyncHandwritingUrl;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDraftIndex(int draftIndex) {
        this.draftIndex = draftIndex;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setAsyncHandwritingUrl(String asyncHandwritingUrl) {
        this.asyncHandwritingUrl = asyncHandwritingUrl;
    }
}
