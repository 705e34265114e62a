/*
 * Holds the data for one audio download: the task ids, the audio length, the desktop id and the
 * local file path, which is filled in once the file is available. One constructor sets the desktop
 * id and the other the answer-sheet task id, and each string getter returns an empty string
 * instead of null.
 */
package com.xh.tea.intentservice;

/**
 * 音频下载数据存储bean
 *
 */

public class AudioDownLoadBean {
    private String materialTaskId; //下载音频对应的任务id
    private String answerSheetTaskId; //下载音频对应的任务id(作答任务)
    private int audioTime; //下载音频的时长
    private String localAudioUrl; //下载音频需要保存的本地地址
    protected String desktopId; //下载音频对应的桌面id

    /**
     * Used for downloads started from the desktop; answerSheetTaskId stays null and reads back as
     * an empty string.
     */
    public AudioDownLoadBean(String materialTaskId, int audioTime, String desktopId) {
        this.materialTaskId = materialTaskId;
        this.audioTime = audioTime;
        this.desktopId = desktopId;
    }

    /**
     * Used for answer-sheet downloads; desktopId stays null and reads back as an empty string.
     */
    public AudioDownLoadBean(String materialTaskId, String answerSheetTaskId, int audioTime) {
        this.materialTaskId = materialTaskId;
        this.answerSheetTaskId = answerSheetTaskId;
        this.audioTime = audioTime;
    }

    public String getDesktopId() {
        return null == desktopId ? "" : desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getLocalAudioUrl() {
        return null == localAudioUrl ? "" : localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public String getMaterialTaskId() {
        return null == materialTaskId ? "" : materialTaskId;
    }

    public void setMaterialTaskId(String materialTaskId) {
        this.materialTaskId = materialTaskId;
    }

    public String getAnswerSheetTaskId() {
        return null == answerSheetTaskId ? "" : answerSheetTaskId;
    }

    public void setAnswerSheetTaskId(String answerSheetTaskId) {
        this.answerSheetTaskId = answerSheetTaskId;
    }
}
