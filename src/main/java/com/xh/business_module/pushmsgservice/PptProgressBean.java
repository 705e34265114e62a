/*
 * Describes the progress of one resource for a desktop and task: a status code from the five
 * constants, a download percentage, a width and height pair, a sync flag, a resource type and a
 * group id, all stored as set without checks.
 */
package com.xh.business_module.pushmsgservice;

public class PptProgressBean {
    /**
     * The download and decode codes run from 0 to 4. Since an int field starts at 0, a bean whose
     * status was never set reads as STATUS_DOWNLOAD_BEGIN.
     */
    public static final int STATUS_DOWNLOAD_BEGIN = 0;
    public static final int STATUS_DOWNLOAD_FINSH = 1;
    public static final int STATUS_DOWNLOAD_ERROR = 2;
    public static final int STATUS_DECODE_BEGIN = 3;
    public static final int STATUS_DECODE_FINSH = 4;



    private String resourceId;
    private String deskTopId;
    private String taskId;
    private int status;
    /**
     * Stored as given. Nothing limits it to the range 0 to 100.
     */
    private int downLoadProgress;
    private int teaAreaHeight;
    private int teaAreaWidth;
    private boolean isSync;
    private int resourceType;
    private String wordsGroupId;

    /**
     * The field keeps the "is" prefix while its accessors are named isSync and setSync.
     */
    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getDeskTopId() {
        return deskTopId;
    }

    public void setDeskTopId(String deskTopId) {
        this.deskTopId = deskTopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownLoadProgress() {
        return downLoadProgress;
    }

    public void setDownLoadProgress(int downLoadProgress) {
        this.downLoadProgress = downLoadProgress;
    }

    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public void setTeaAreaHeight(int teaAreaHeight) {
        this.teaAreaHeight = teaAreaHeight;
    }

    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public void setTeaAreaWidth(int teaAreaWidth) {
        this.teaAreaWidth = teaAreaWidth;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getWordsGroupId() {
        return wordsGroupId;
    }

    public void setWordsGroupId(String wordsGroupId) {
        this.wordsGroupId = wordsGroupId;
    }
}
