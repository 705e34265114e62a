package com.xh.business_module.socketmsg;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.log.ZhLog;
import com.xh.business_module.sockethelper.StudentWebSocketHelper;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.GsonUtil;

/**
 * 这是处理socket 发送数据的service
 */

public class SocketSendMsgIntentService extends IntentService {
    public SocketSendMsgIntentService(String name) {
        super(name);
    }

    /**
     * The system needs a public no-arg constructor to create the service. The name labels the
     * worker thread.
     */
    public SocketSendMsgIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // This runs on the IntentService worker thread, one intent at a time. Any exception is
        // logged and dropped, so a failed send is not retried.
        try {
            Long key = intent.getLongExtra("key", 0);
            if (key == null) return;
            // A missing key extra reads as 0 and is rejected. Only positive keys are looked up.
            if (key <= 0) return;
            Object obj = CacheHelper.getInstance().getDataFromMemCache(key);
            // The entry is removed right after reading, so each cached message is sent at most
            // once, even if the cast below fails.
            CacheHelper.getInstance().removeDataFromMemory(key);
            if (obj == null) return;
            SocketMessage socketMessage = (SocketMessage) obj;
            ZhLog.logws("intentservice get data:"+ GsonUtil.toJsonStr(socketMessage));
            if (socketMessage == null) return;
            int toUserId = intent.getIntExtra("toUserId", 0);
            boolean isStudent = intent.getBooleanExtra("isStudent", false);
            String desktopId = intent.getStringExtra("deskTopId");
            ZhLog.operLogToSave(" send to deskTopId:" + desktopId);

            ZhLog.operLogToSave("desktopId is empty default send All");
            // A missing toUserId reads as 0, which sends to the whole class.
            if (toUserId <= 0) {//发送给全班
                if (isStudent) {
                    StudentWebSocketHelper.getInstance().sendMsgStudentToAll(socketMessage);
                } else {
                    // An empty or null desktop id uses the plain overload. Otherwise the desktop
                    // id is passed along.
                    if (TextUtils.isEmpty(desktopId)) {
                        TeacherWebSocketHelper.getInstance().sendMsgAll(socketMessage);
                    } else {
                        TeacherWebSocketHelper.getInstance().sendMsgAll(socketMessage, desktopId);
                    }
                }
            } else {//发送给单个人
                ZhLog.logws("通道日志:通过intentService发送数据给个人:    toUserId:"+toUserId);
                if (isStudent) {
                    StudentWebSocketHelper.getInstance().sendMsgStudentToTeacher(socketMessage, toUserId);
                } else {
                    TeacherWebSocketHelper.getInstance().sendMsgTeacherToStudent(socketMessage, toUserId);
                }
            }

        } catch (Exception e) {
            ZhLog.logNoToSave("通道异常:"+e.getMessage());
        }
    }

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed.  The
     * service should clean up any resources it holds (threads, registered
     * receivers, etc) at this point.  Upon return, there will be no more calls
     * in to this Service object and it is effectively dead.  Do not call this method directly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
