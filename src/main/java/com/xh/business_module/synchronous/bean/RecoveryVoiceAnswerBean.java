/*
 * Data sent to a student who re-enters voice answering: their id, a status and every voice answer
 * collected so far. YinDaManager.recovery fills the list.
 */
package com.xh.business_module.synchronous.bean;

import java.util.List;

/**
 * 学生重新进入时恢复音答(socket 消息 500)：该学生的状态和已有的语音回答
 */
public class RecoveryVoiceAnswerBean {
    private int stuId;
    private int status;
    private List<VoiceItemBean> voiceInfoList;

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<VoiceItemBean> getVoiceInfoList() {
        return voiceInfoList;
    }

    public void setVoiceInfoList(List<VoiceItemBean> voiceInfoList) {
        this.voiceInfoList = voiceInfoList;
    }

    @Override
    public String toString() {
        // Logs only how many voice items there are, not their contents, and a null list counts as
        // 0.
        return "RecoveryVoiceAnswerBean{stuId=" + stuId + ", status=" + status + ", voiceInfoList=" + (voiceInfoList == null ? 0 : voiceInfoList.size()) + "}";
    }
}
