/*
 * One student's voice answer: id, name, recording URL, time and status. All are set once in the
 * constructor and read through getters.
 */
package com.xh.business_module.synchronous.bean;

/**
 * 音答中一个学生的语音回答
 */
public class VoiceItemBean {
    private int stuId;
    private String stuName;
    private String voiceUrl;
    private int time;
    /**
     * Uses the YinDaDmBean display codes 1 to 5, as converted by YinDaManager.toShowStatus, not
     * the raw submission status.
     */
    private int status;

    public VoiceItemBean(int stuId, String stuName, String voiceUrl, int time, int status) {
        this.stuId = stuId;
        this.stuName = stuName;
        this.voiceUrl = voiceUrl;
        this.time = time;
        this.status = status;
    }

    public int getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
