/*
 * Turns voice-answer SocketMessages with the zeg tag into in-app broadcasts, chosen by type. Only
 * 500 is parsed here, into RecoveryVoiceAnswerBean, and it is dropped when that gives null. 501,
 * 502, 503, 505 and 506 forward the whole message without checking data. 504 and any other type
 * are logged and ignored.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.bean.RecoveryVoiceAnswerBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;

/**
 * 音答(语音答题) 500-506 的 socket 消息处理。除 500 外，接收方拿到的是整条 SocketMessage，自己解析 data。
 */
public class MessageHandleForZegHelper implements SocketMsgDoHandAction {
    private static final String TAG = MessageHandleForZegHelper.class.getSimpleName();

    @Override
    public String getCreateTag() {
        // Pairs this handler with messages whose createTag was set by setMessageCreateZtag.
        return SocketMessage.TAG_ZEG;
    }

    @Override
    public void doHandleMsg(Object messageObj) {
        SocketMessage socketMessage = (SocketMessage) messageObj;
        HLog.d(TAG, "音答消息 type:" + socketMessage.getType() + " data:" + socketMessage.getData());
        switch (socketMessage.getType()) {
            //恢复音答模式
            case 500:
                RecoveryVoiceAnswerBean recoveryBean = GsonUtil.fromJson(RecoveryVoiceAnswerBean.class, socketMessage.getData());
                // Returning here skips the broadcast for a null result, the same outcome as for an
                // ignored type.
                if (recoveryBean == null) return;
                ContextMessage.sendMsg("action_syn_recover_mode_voice_answer", recoveryBean);
                break;
            //老师发起音答
            case 501:
                // The whole message is passed so receivers can read both type and data.
                ContextMessage.sendMsg("action_yin_da_open", socketMessage);
                break;
            //老师指定学生回答
            case 502:
                ContextMessage.sendMsg("action_yin_da_ask_student", socketMessage);
                break;
            //学生抢答
            case 503:
                ContextMessage.sendMsg("action_yin_da_student_raise_hand_up", socketMessage);
                break;
            //无效回答
            case 505:
                ContextMessage.sendMsg("action_stu_invalid_answer", socketMessage);
                break;
            //学生正在回答
            case 506:
                ContextMessage.sendMsg("action_yin_da_student_answering", socketMessage);
                break;
            default:
                break;
        }
    }
}
