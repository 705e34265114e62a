/*
 * Mutable holder for one page that is to be put back on the board. Every field has a plain getter
 * and setter, and none of them checks its value, so the code that fills it decides which
 * combinations of taskId, pageNo, draftStatus and hasDraft make sense.
 */
package com.xh.business_module.notemanager.bean;

/**
 * 要恢复到画板上的一页笔记。draftStatus 为 true 时是草稿纸的笔记；hasDraft 表示这一页还有草稿纸笔记
 */
public class RecoverNoteCache {
    private String taskId;
    /**
     * Named pageNo here, while the server beans call the same kind of value index.
     */
    private int pageNo;
    private String handWrite;
    private boolean draftStatus;
    private boolean hasDraft;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getHandWrite() {
        return handWrite;
    }

    public void setHandWrite(String handWrite) {
        this.handWrite = handWrite;
    }

    public boolean isDraftStatus() {
        return draftStatus;
    }

    public void setDraftStatus(boolean draftStatus) {
        this.draftStatus = draftStatus;
    }

    public boolean isHasDraft() {
        return hasDraft;
    }

    public void setHasDraft(boolean hasDraft) {
        this.hasDraft = hasDraft;
    }
}
