/*
 * Loops on the IntentService worker thread, and after each ten-second wait asks the teacher socket
 * helper whether it is online. If it is, the loop sends a type-12 socket message to all students
 * through the start-service helper. The loop runs until onDestroy clears the shared flag, so only
 * an explicit stop of the service ends it.
 */
package com.xh.business_module.keepsync;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.xh.business_module.log.ZhLog;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;

/**老师同步心跳服务：同步期间每10秒向学生发送一次同步状态指令，服务销毁时停止
 */
public class KeepSyncIntentService extends IntentService {
    public final static String KEEPSYNC_SERVICE_ACTION = "keepsync_service_action";
    /**
     * Volatile because onDestroy writes it on the main thread while the worker loop reads it, and
     * without volatile the loop might never see the change.
     */
    private volatile boolean executeTag = true;//控制线程
    public KeepSyncIntentService() {
        super("");
    }

    public KeepSyncIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        intent.getBooleanExtra("isStudent",false);
        while (executeTag) {
            // Twenty sleeps of 500 ms make the ten-second period. Checking the flag before each
            // sleep lets a stop end the loop within about 500 ms instead of up to 10 s.
            for (int i = 1; i <= 20; i++) {
                if(executeTag == false){
                    return;
                }
                try {
                    Thread.sleep(500);
                    ZhLog.logNoToSave("老师同步中  执行时间:"+500 * i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //老师同步定时器，10秒一次，在线时发送同步状态指令
            boolean isSyn = TeacherWebSocketHelper.getInstance().checkOnlineOnly();
            if(isSyn) {
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageType(12);
                socketMessage.setMessageCreateByCanvas();
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                ZhLog.logNoToSave("老师同步中  每隔10秒向学生发送是否是同步中指令");
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // IntentService does not interrupt the worker, so clearing this flag is the only way the
        // loop in onHandleIntent ends.
        executeTag = false;
        ZhLog.logNoToSave("老师同步中  心跳包服务销毁:");
    }
}
