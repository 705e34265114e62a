/*
 * Mutable row for one downloaded resource keyed by sourceId, holding three separate locations:
 * zipUrl, downloadFilePath and localPath. It also stores the owning taskId, a type code, a
 * convertStatus code, a numberInLine value and a long createTime. The full constructor copies all
 * of these as given, and the no-arg constructor leaves them at null or 0. No method derives one
 * field from another.
 */
package com.xh.business_module.db;

/**
 * 已下载的资源（课程资源、PPT）表：sourceId 为主键，TaskDetail 通过 sourceId 关联到这里
 */
public class ResourceInfo {

    /**
     * The key is a String, so equality is by text, and the key can be null until it is set.
     */
    private String sourceId;
    private String taskId;
    private String name;
    private int type;
    private String zipUrl;
    /**
     * Kept apart from localPath, so a row can record both where the download landed and a second
     * path.
     */
    private String downloadFilePath;
    private String localPath;
    /**
     * A raw int code with no constants or checks in this class.
     */
    private int convertStatus;
    private int numberInLine;
    private long createTime;

    /**
     * Ten positional arguments with several Strings and ints next to each other, so swapped values
     * of the same type compile without error.
     */
    public ResourceInfo(String sourceId, String taskId, String name, int type, String zipUrl, String downloadFilePath, String localPath, int convertStatus, int numberInLine, long createTime) {
        this.sourceId = sourceId;
        this.taskId = taskId;
        this.name = name;
        this.type = type;
        this.zipUrl = zipUrl;
        this.downloadFilePath = downloadFilePath;
        this.localPath = localPath;
        this.convertStatus = convertStatus;
        this.numberInLine = numberInLine;
        this.createTime = createTime;
    }

    public ResourceInfo() {
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(int convertStatus) {
        this.convertStatus = convertStatus;
    }

    public int getNumberInLine() {
        return numberInLine;
    }

    public void setNumberInLine(int numberInLine) {
        this.numberInLine = numberInLine;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
