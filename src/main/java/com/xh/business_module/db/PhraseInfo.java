/*
 * Mutable row pairing a voice id with its URL and a local file path. The class performs no
 * downloading, and both paths may be null.
 */
package com.xh.business_module.db;

/**
 * 短语语音表：voiceId 为主键
 */
public class PhraseInfo {

    private String voiceId;
    private String voiceUrl;
    private String localPath;

    /**
     * Arguments are stored unchanged, with no check that voiceId, the key, is non-null.
     */
    public PhraseInfo(String voiceId, String voiceUrl, String localPath) {
        this.voiceId = voiceId;
        this.voiceUrl = voiceUrl;
        this.localPath = localPath;
    }

    public PhraseInfo() {
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
