package com.xh.comm.bean;

/**
 * One teacher reply (annotation) file of a student's answer page, queued by
 * DownloadReplyFileManager. The two paths are filled once the download succeeds.
 */
public class ReplyFileBean {
    private String taskId;
    private int stuId;
    /**
     * Page index of the answer.
     */
    private int index;
    /**
     * Creation time of the answer entry; identifies the entry within the page.
     */
    private long time;
    private String onlineReplyFileUrl;
    private String downloadReplyFilePath;
    private String localReplyFilePath;

    public ReplyFileBean(String taskId, int stuId, int index, long time, String onlineReplyFileUrl) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.index = index;
        this.time = time;
        this.onlineReplyFileUrl = onlineReplyFileUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStuId() {
        return stuId;
    }

    public int getIndex() {
        return index;
    }

    public long getTime() {
        return time;
    }

    public String getOnlineReplyFileUrl() {
        return onlineReplyFileUrl;
    }

    public String getDownloadReplyFilePath() {
        return downloadReplyFilePath;
    }

    public void setDownloadReplyFilePath(String downloadReplyFilePath) {
        this.downloadReplyFilePath = downloadReplyFilePath;
    }

    public String getLocalReplyFilePath() {
        return localReplyFilePath;
    }

    public void setLocalReplyFilePath(String localReplyFilePath) {
        this.localReplyFilePath = localReplyFilePath;
    }
}
