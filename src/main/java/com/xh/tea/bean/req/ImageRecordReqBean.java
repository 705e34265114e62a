/*
 * Carries the page's remaining small lessons as one JSON string, together with the student id and
 * task type. The nested info class describes one entry of that list.
 */
package com.xh.tea.bean.req;

/**
 * 上传或删除图片页上的微课：wkJson 是该页剩余微课列表（ImageSmallClassInfo 数组）的 JSON
 */
public class ImageRecordReqBean extends BaseTeaReqBean {
    private int stuId;
    private int taskType;
    private String wkJson;

    public ImageRecordReqBean(String taskId, int stuId, int taskType, String wkJson) {
        super(taskId);
        this.stuId = stuId;
        this.taskType = taskType;
        this.wkJson = wkJson;
    }

    /**
     * 一条微课：服务器地址、本地缓存路径、是否未上传、时长(秒)
     */
    public static class ImageSmallClassInfo {
        /**
         * fileUrl and time are read-only here. filePath and unUpload have setters, so the local
         * path and upload flag can change after the entry is built.
         */
        private String fileUrl;
        private String filePath;
        private boolean unUpload;
        private int time;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public boolean isUnUpload() {
            return unUpload;
        }

        public void setUnUpload(boolean unUpload) {
            this.unUpload = unUpload;
        }

        public int getTime() {
            return time;
        }
    }
}
