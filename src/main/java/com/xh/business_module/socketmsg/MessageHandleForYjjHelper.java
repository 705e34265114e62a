/*
 * Turns SocketMessages with the yjj tag into in-app broadcasts, chosen by type: voting and the
 * music switch (201, 203–206), correcting (220–228, 260), and geometry strokes and page sync (281,
 * 282, 285, 287, 289). Most types parse data into a channel bean with Gson first. Types 220, 221,
 * 223, 228 and 260 pass the raw data string instead. Every result goes through send, which drops
 * nulls, so a null parse result or a null data string only writes a log line. Types not listed,
 * such as 202 or 280, are logged and then ignored.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.bean.channel.ConfirmOrCancelLike;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.InviteCorrectChannelBean;
import com.xh.comm.bean.channel.Mvb;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.comm.bean.channel.Vb;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.tea.bean.other.RaiseHandMusicSwitchChannelBean;

/**
 * 举手投票(200)、批改(220)、图形笔迹与同屏页面(280) 的 socket 消息处理
 */
public class MessageHandleForYjjHelper implements SocketMsgDoHandAction {
    private static final String TAG = MessageHandleForYjjHelper.class.getSimpleName();

    @Override
    public String getCreateTag() {
        // Pairs this handler with messages whose createTag was set by setMessageCreateBYjj.
        return SocketMessage.TAG_YJJ;
    }

    @Override
    public void doHandleMsg(Object messageObj) {
        // The cast expects a SocketMessage; any other object throws ClassCastException.
        SocketMessage socketMessage = (SocketMessage) messageObj;
        String data = socketMessage.getData();
        // Every message is logged, including types that the switch ignores.
        HLog.d(TAG, "type:" + socketMessage.getType() + " data:" + data);
        switch (socketMessage.getType()) {
            //举手 学生投票
            case 201:
                // The student's vote is parsed as Mvb, while the teacher messages 203–205 all use
                // Vb.
                send("action_socket_stu_vote", GsonUtil.fromJson(Mvb.class, data));
                break;
            //老师更新投票结果
            case 203:
                send("action_socket_tea_update_vote_result", GsonUtil.fromJson(Vb.class, data));
                break;
            //最新投票结果(恢复)
            case 204:
                send("action_socket_tea_newest_vote_result", GsonUtil.fromJson(Vb.class, data));
                break;
            //停止投票
            case 205:
                send("action_socket_tea_end_vote", GsonUtil.fromJson(Vb.class, data));
                break;
            //开启或关闭学生端音乐
            case 206:
                send("action_socket_tea_open_or_close_audio", GsonUtil.fromJson(RaiseHandMusicSwitchChannelBean.class, data));
                break;
            //批改：学生提交答案
            case 220:
                // The raw data string is forwarded unparsed; its receiver reads it.
                send("action_socket_stu_submit_answer", data);
                break;
            //老师开始批改，data 为 objectId
            case 221:
                send("action_socket_tea_open_modify", data);
                break;
            case 222:
                // From here on the cases follow the same pattern: either a typed bean or the raw
                // string, each sent under its own action name.
                send("action_socket_tea_invite_stu_correct", GsonUtil.fromJson(InviteCorrectChannelBean.class, data));
                break;
            case 223:
                send("action_socket_stu_correct_stu_answer", data);
                break;
            case 224:
                send("action_socket_tea_correct_answer", GsonUtil.fromJson(CorrectedAnswerChannelBean.class, data));
                break;
            case 225:
                send("action_socket_tea_set_or_update_tea_answer", GsonUtil.fromJson(ChannelTeacherAnswerBean.class, data));
                break;
            case 226:
                send("action_socket_tea_confirm_or_cancel_like", GsonUtil.fromJson(ConfirmOrCancelLike.class, data));
                break;
            case 227:
                send("action_socket_tea_open_or_close_final_score", GsonUtil.fromJson(FinalScoreChannelBean.class, data));
                break;
            case 228:
                send("action_socket_stu_confirm_or_cancel_remark", data);
                break;
            case 260:
                send("action_socket_tea_update_remark_stokes", data);
                break;
            //同步图形笔迹
            case 281:
                // 281 carries a whole stroke bean and 282 a Gs bean, each under its own action.
                send("action_socket_tea_send_geometry_stokes", GsonUtil.fromJson(SocketSendStrokeBean.class, data));
                break;
            case 282:
                send("action_socket_tea_send_geometry_stokes_gs", GsonUtil.fromJson(Gs.class, data));
                break;
            //草稿纸显示或隐藏
            case 285:
                send("action_socket_tea_open_or_close_scratch_paper", GsonUtil.fromJson(SynScratchPaperVisible.class, data));
                break;
            //滚动位置
            case 287:
                send("action_socket_tea_send_scroll_view_position", GsonUtil.fromJson(SynScrollViewPosition.class, data));
                break;
            //一个页面的全部信息
            case 289:
                // 289 sends everything for one page in a single ChannelPageInfoBean.
                send("action_socket_tea_send_one_page_all_info", GsonUtil.fromJson(ChannelPageInfoBean.class, data));
                break;
            default:
                break;
        }
    }

    /**
     * 数据解析失败(为空)时不发送
     */
    private void send(String action, Object bean) {
        // null covers both a parse that returned null and a raw data string that was null.
        if (bean == null) {
            HLog.d(TAG, "数据错误: " + action);
            return;
        }
        ContextMessage.sendMsg(action, bean);
    }
}
