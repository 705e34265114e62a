/*
 * Handles online-classroom messages by integer type (the 400s plus 70001) and turns most of them
 * into named ContextMessage events for other components. Some payloads are forwarded as raw text,
 * and others are first parsed from JSON into a String, an Integer or a bean. Type 407 stores a
 * student's screen-sync entry instead of broadcasting. Type 70001 is passed to YinDaManager before
 * its answer part is broadcast. Types without a case are ignored.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.business_module.synchronous.bean.SynchronousSignBean;
import com.xh.business_module.yinda.YinDaManager;
import com.xh.business_module.yinda.http.bean.ServerSubmitYinDaBean;
import com.xh.business_module.yinda.http.bean.SubmitYinDaBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;

public class MessageHandleForOnlineHelper implements SocketMsgDoHandAction {
    private final String TAG = MessageHandleForOnlineHelper.class.getSimpleName();

    @Override
    public void doHandleMsg(Object obj) {
        SocketMessage socketMessage = (SocketMessage) obj;
        LLog.d("wwww", "数据为: " + socketMessage.getData());
        int type = socketMessage.getType();
        switch (type) {
            case 400:
                SynchronousSignBean bean = GsonUtil.fromJson(SynchronousSignBean.class, socketMessage.getData());
                // A payload that parses to null shows a toast and stops, so no sign-in event is
                // sent.
                if (bean == null) {
                    ToastUtils.showShort("数据错误，无法签到！");
                    return;
                }
                ContextMessage.sendMsg("code_syn_start_sign", bean);
                break;
            case 402:
                /**
                 * 结束签到任务
                 */
                HLog.d(TAG, "结束签到任务 ");
                // The task id arrives as a JSON string, so parsing it as a String strips the
                // surrounding quotes; type 403 below forwards its raw text instead.
                String taskId = GsonUtil.fromJson(String.class, socketMessage.getData());
                ContextMessage.sendMsg("code_tea_finish_sign_task", taskId);
                break;
            case 403:
                //学生通话质量情况
                HLog.d(TAG, "学生通话质量情况");
                String data = socketMessage.getData();
                ContextMessage.sendMsg("code_stu_volume_quality", data);
                break;
            case 404:
                //老师开启禁言
                HLog.d("xhhyj", "老师开启禁言 ");
                ContextMessage.sendMsg("code_tea_silent", "");
                break;
            case 405:
                //老师关闭禁言
                HLog.d("xhhyj", "老师关闭禁言 ");
                ContextMessage.sendMsg("code_tea_silent_off", "");
                break;
            case 406:
                //老师更新标准语
                HLog.d("xhhyj", "老师更新标准语");
                ContextMessage.sendMsg("code_tea_update_greetion", socketMessage.getData());
                break;
            case 407:
                /**
                 * 学生进入同屏
                 */
                Integer stuId = GsonUtil.fromJson(Integer.class, socketMessage.getData());
                if (stuId == null) {
                    HLog.d("wwww", "stuId 为空！");
                    return;
                }
                //保存这个学生id
                PersonStatisticsHelper.getInstance().setEnterSyn(stuId);
                break;
            case 408:
                //老师暂停播放音频
                HLog.d(TAG, "老师暂停播放" + socketMessage.getData());
                // Pause and start both carry a JSON-encoded name that is unquoted by parsing it as
                // a String before it is broadcast.
                String namePause = GsonUtil.fromJson(String.class, socketMessage.getData());
                ContextMessage.sendMsg("action_code_set_play_music_pause", namePause);
                break;
            case 409:
                //老师开始播放音频
                HLog.d(TAG, "老师开始播放" + socketMessage.getData());
                String nameStart = GsonUtil.fromJson(String.class, socketMessage.getData());
                ContextMessage.sendMsg("action_code_set_play_music_start", nameStart);
                break;
            case 410:
                // Types 410 and 411 pass the room id text through unparsed and differ only in the
                // event name.
                String roomId = socketMessage.getData();
                HLog.d(TAG, "收到学生要roomId信息: " + roomId);
                ContextMessage.sendMsg("code_get_room_id_from_tea", roomId);
                break;
            case 411:
                String roomId1 = socketMessage.getData();
                HLog.d(TAG, "发送学生要roomId信息: " + roomId1);
                ContextMessage.sendMsg("code_send_room_id_to_stu", roomId1);
                break;

            //70001 展示回答问题
            case 70001:
                // YinDaManager gets the whole message first. The event below is sent only when
                // both the parsed bean and its askAnswer are non-null, whereas the server handler
                // also broadcasts a null askAnswer.
                YinDaManager.getInstance().onMsg(socketMessage);
                ServerSubmitYinDaBean bean1 = GsonUtil.fromJson(ServerSubmitYinDaBean.class, socketMessage.getData());
                if (bean1 != null) {
                    SubmitYinDaBean askAnswer = bean1.getAskAnswer();
                    if (askAnswer != null) {
                        ContextMessage.sendMsg("action_yin_da_student_submit", askAnswer);
                    }
                }
                break;

        }

    }

    @Override
    public String getCreateTag() {
        return "online_tag";
    }
}
