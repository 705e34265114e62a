/*
 * Processes incoming socket messages on a background worker. Each intent carries a key into an
 * in-memory cache that holds the raw text; the text is taken out, parsed from JSON into a server
 * message, and routed. Teacher online, offline and person-change commands are broadcast locally
 * and end processing. Other messages may be re-sent by the teacher client to its local
 * connections, then go to the first registered action whose create tag matches.
 */
package com.xh.business_module.socketmsg;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.sockethelper.StudentWebSocketHelper;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ViewHandler;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.tea.manager.DialogFragmentManager;

/**
 * 描述:socket消息的处理服务
 */
public class HandleSocketMsgService extends IntentService {


    public HandleSocketMsgService(String name) {
        super(name);
    }

    /**
     * The no-argument constructor lets the system create the service, and it gives the worker
     * thread an empty name.
     */
    public HandleSocketMsgService() {
        super("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static final String PONG = "pong";
    public static final String PING = "ping";

    private final static int MAX_LENGTH = 400;

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing key defaults to 0, which the check below rejects, so only positive cache keys
        // are processed.
        long key = intent.getLongExtra("key", 0);
        boolean isStudent = intent.getBooleanExtra("isStudent", false);
        if (key <= 0) {
            return;
        }

        Object dataInCache = CacheHelper.getInstance().getDataFromMemCache(key);
        if (!(dataInCache instanceof String)) {
            return;
        }

        String msg = (String) dataInCache;
        // The entry is removed before parsing, so each cached message is handled at most once,
        // even when a later step returns early.
        CacheHelper.getInstance().removeDataFromMemory(key);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Heartbeat texts carry no payload and are dropped before JSON parsing.
        if (PING.equals(msg) || PONG.equals(msg) || TextUtils.isEmpty(msg)) {
            return;
        }
        ServerMessage serverMessage = GsonUtil.fromJson(ServerMessage.class, msg);
        if (serverMessage == null) {
            return;
        }
        //消息内容
        String content = serverMessage.getCt();
        SocketMessage socketMessage = serverMessage.getSmsg();
        if (socketMessage == null) {
            // With no embedded message, the content text is parsed instead; the result may still
            // be null, which is checked only after the command branches.
            socketMessage = GsonUtil.fromJson(SocketMessage.class, content);
        }


        //学生端收到gt为1的消息时需要回复sure
        if (serverMessage.getGt() == 1 && isStudent) {
            // The acknowledgement echoes the message's cId back to the server.
            StudentWebSocketHelper.getInstance().sendSureMsg(serverMessage.getcId());
        }

        //老师上线通知
        if (serverMessage.getCmd() == 11) {
            ContextMessage.sendMsg("teacher_online_action", "");
            ZhLog.log("重要信息:收到服务器老师上线通知");
            return;
        }

        //老师下线通知
        if (serverMessage.getCmd() == 10) {
            ContextMessage.sendMsg("teacher_outline_action", "");
            ZhLog.log("重要信息:收到服务器老师下线通知");
            ViewHandler.runOnMain(() -> DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog"));
            return;
        }

        if (serverMessage.getCmd() == 6 || serverMessage.getCmd() == 7) {
            // An empty JSON array "[]" is stored as an empty string, so an empty list and no data
            // look the same to ClassRoomConfig.
            String studentInfo = content;
            //若内容为空则赋值为空字符串
            if ("[]".equals(content)) {
                studentInfo = "";
            }

            ClassRoomConfig.getInstance().setTeacherOnline(studentInfo);
            ContextMessage.sendMsg("action_socket_person_change", "");
            return;
        }

        if (socketMessage == null) {
            return;
        }


        //老师端将需要转发的消息发给连接老师平板的所有人
        int forward = socketMessage.getForward();
        SocketMessage localSocketMessage = socketMessage;
        // localSocketMessage is the same object as socketMessage, so clearing forward also reaches
        // the handler below, and recipients do not forward the message again.
        if (forward == 1 && RoleJudgmentHelper.getInstance().isTeacherClient()) {
            localSocketMessage.setForward(0);
            ZhLog.logws("转发给连接老师平板所有人.....");
            TeacherWebSocketHelper.getInstance().sendMsgToLocal(GsonUtil.toJsonStr(localSocketMessage));
        }

        String createTag = socketMessage.getCreateTag();
        if (TextUtils.isEmpty(createTag)) {
            return;
        }

        Log.d("HandleSocketMsgService", "onHandleIntent: socketMessage = " + socketMessage);
        //交给createTag匹配的处理者
        for (SocketMsgDoHandAction handAction : BusinessApp.getSocketMsgActions()) {
            if (createTag.equals(handAction.getCreateTag())) {
                handAction.doHandleMsg(socketMessage);
                return;
            }
        }
    }
}
