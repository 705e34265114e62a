/*
 * Wrapper of socket message 70001; askAnswer holds one student's submission.
 */
package com.xh.business_module.yinda.http.bean;

/**
 * 服务器群发的学生音答(socket 消息 70001)
 */
public class ServerSubmitYinDaBean {
    private SubmitYinDaBean askAnswer;

    public SubmitYinDaBean getAskAnswer() {
        return askAnswer;
    }
}
