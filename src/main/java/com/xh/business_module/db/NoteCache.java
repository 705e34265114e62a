/*
 * Mutable row recording a note page's local file path, its server path and an upload status code.
 * The class only stores values and does not enforce uniqueness of taskId, pageNo and noteFrom.
 */
package com.xh.business_module.db;

/**
 * 笔记缓存表：每个 taskId + pageNo + noteFrom 一条，uploadStatus 记录上传状态
 */
public class NoteCache {

    private Long id;
    private String taskId;
    private int pageNo;
    private String noteFrom;
    private String localPath;
    /**
     * Kept apart from localPath, so one row can hold both the local file's path and the server
     * path.
     */
    private String serverPath;
    /**
     * A plain int code; this class defines no constants for it, so callers set and compare the raw
     * values.
     */
    private int uploadStatus;

    /**
     * Each argument is copied unchanged, and a null localPath or serverPath is accepted as is.
     */
    public NoteCache(Long id, String taskId, int pageNo, String noteFrom, String localPath, String serverPath, int uploadStatus) {
        this.id = id;
        this.taskId = taskId;
        this.pageNo = pageNo;
        this.noteFrom = noteFrom;
        this.localPath = localPath;
        this.serverPath = serverPath;
        this.uploadStatus = uploadStatus;
    }

    public NoteCache() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getNoteFrom() {
        return noteFrom;
    }

    public void setNoteFrom(String noteFrom) {
        this.noteFrom = noteFrom;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
