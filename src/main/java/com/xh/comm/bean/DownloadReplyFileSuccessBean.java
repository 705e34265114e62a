package com.xh.comm.bean;

import java.util.List;

/**
 * Sent with "action_reply_file_all_download_success" once every queued reply file of a task has
 * been downloaded or has failed. stuIds is null when nothing had to be downloaded.
 */
public class DownloadReplyFileSuccessBean {
    private String taskId;
    private List<Integer> stuIds;

    public DownloadReplyFileSuccessBean(String taskId, List<Integer> stuIds) {
        this.taskId = taskId;
        this.stuIds = stuIds;
    }

    public String getTaskId() {
        return taskId;
    }

    public List<Integer> getStuIds() {
        return stuIds;
    }
}
