/*
 * Holds the note state kept aside when sync stops: the current page, the handwriting and draft
 * handwriting strings, the task id, and flags for the stop status and for changes in the note and
 * in its draft.
 */
package com.xh.business_module.notemanager.bean;

/**
 * 停止同步时候笔记同步暂存变量
 */
public class StopSyncSaveParamBean {
    private int curentPage;
    private String handleWrite;

    private String draftHandleWrite;

    private String taskId;
    /**
     * Each string and boolean here is set on its own, and no setter touches another field, so
     * callers must update a text and its change flag together themselves.
     */
    private boolean noteHasChange;

    /**
     * On a fresh bean all three booleans are false and the strings are null.
     */
    private boolean isStopSync;

    private boolean noteDraftHasChange;

    public int getCurentPage() {
        return curentPage;
    }

    public void setCurentPage(int curentPage) {
        this.curentPage = curentPage;
    }

    public String getHandleWrite() {
        return handleWrite;
    }

    public void setHandleWrite(String handleWrite) {
        this.handleWrite = handleWrite;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isNoteHasChange() {
        return noteHasChange;
    }

    public void setNoteHasChange(boolean noteHasChange) {
        this.noteHasChange = noteHasChange;
    }

    public boolean isStopSync() {
        return isStopSync;
    }

    public void setStopSync(boolean stopSync) {
        isStopSync = stopSync;
    }

    public String getDraftHandleWrite() {
        return draftHandleWrite;
    }

    public void setDraftHandleWrite(String draftHandleWrite) {
        this.draftHandleWrite = draftHandleWrite;
    }

    public boolean isNoteDraftHasChange() {
        return noteDraftHasChange;
    }

    public void setNoteDraftHasChange(boolean noteDraftHasChange) {
        this.noteDraftHasChange = noteDraftHasChange;
    }
}
