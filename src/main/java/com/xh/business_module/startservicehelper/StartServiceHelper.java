/*
 * Wraps the app's background jobs behind one shared helper. The start, stop and send methods each
 * build an Intent with an action string and the app's own package (or an explicit service class),
 * add extras, and pass it to startService or stopService on the application context from Utils.
 * Large payloads such as socket messages, handwriting lists and save parameters are not put in the
 * Intent. They are stored in CacheHelper's memory under a freshly generated long key, and only
 * that key travels as an extra. Several send methods first check the client role and connection
 * state, and silently do nothing when either check fails. Start and stop pairs reuse the same
 * action, so a stop call targets the service its start call launched.
 */
package com.xh.business_module.startservicehelper;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.notemanager.bean.StopSyncSaveParamBean;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.sockethelper.StudentWebSocketHelper;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.communits.RoleJudgmentHelper;

/**
 * The type parameter T is used only by startOnLinePersonService. getInstance returns the raw type,
 * so callers get no compile-time check on that argument.
 */
public class StartServiceHelper<T> {
    /**
     * Single shared instance, created lazily by the first getInstance call and never reset in this
     * class.
     */
    private static StartServiceHelper startServiceHelper;

    /**
     * Because the method itself is synchronized, only one thread at a time runs the null check, so
     * at most one instance is created.
     */
    public static synchronized StartServiceHelper getInstance() {
        if (startServiceHelper == null) {
            synchronized (StartServiceHelper.class) {
                if (startServiceHelper == null) {
                    startServiceHelper = new StartServiceHelper();
                }
            }
        }
        return startServiceHelper;
    }

    /**
     * 开始下载课堂资料
     */
    public void startDownLoadPptService(TaskDetail taskDetail) {
        // Only task types 8, 10, 11 and 14 go to the download service. For example, a task of type
        // 9 returns without starting anything.
        if (taskDetail.getTaskType() == 8L || taskDetail.getTaskType() == 10L ||
                taskDetail.getTaskType() == 11L || taskDetail.getTaskType() == 14L) {//只有这几种任务类型在下载服务里处理
            // The download is also skipped while the app is in the background, and the caller gets
            // no signal either way.
            if (ContextMessage.isAppOnForeground()) {
                String currentDeskTopTaskId = taskDetail.getTaskId();
                String currentResourceId = taskDetail.getSourceId();
                String currentDeskTopId = taskDetail.getDesktopId();
                Intent i = new Intent();
                i.putExtra("desktopId", currentDeskTopId);
                i.putExtra("taskId", currentDeskTopTaskId);
                i.putExtra("resourceId", currentResourceId);
                i.setAction("download_ppt_action");
                // Android rejects implicit service intents, so setting the package is what lets
                // this action resolve to one of the app's own services.
                i.setPackage(Utils.getContext().getPackageName());
                Utils.getContext().startService(i);
            }
        }
    }

    /**
     * 开始下载课堂资料
     */
    public void startDownLoadPptService(String wordsGroupId, String curDeskTopId, String currentDeskTopTaskId, String resourceId, boolean isSync, int teaAreaHeight, int teaAreaWidth, int resouceType) {
        // Unlike the TaskDetail overload, this one applies no task-type or foreground check and
        // always starts the service. It adds the words group, sync flag, teacher area size and
        // resource type (key resourceType) extras.
        Intent i = new Intent();
        i.putExtra("wordsGroupId", wordsGroupId);
        i.putExtra("desktopId", curDeskTopId);
        i.putExtra("taskId", currentDeskTopTaskId);
        i.putExtra("resourceId", resourceId);
        i.putExtra("isSync", isSync);
        i.putExtra("teaAreaHeight", teaAreaHeight);
        i.putExtra("teaAreaWidth", teaAreaWidth);
        i.putExtra("resourceType", resouceType);
        i.setAction("download_ppt_action");
        i.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(i);
    }

    /**
     * Uses the same action and package as both start overloads, so stopService resolves to the
     * same service. Extras play no part in stopping.
     */
    public void stopPptDownLoadService() {
        Intent i = new Intent();
        i.setAction("download_ppt_action");
        i.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().stopService(i);
    }

    public void doHandleTeacherSocketMsgService(String socketString) {
        Intent intent = new Intent();
        // The raw socket text is cached under a new key before startService runs, so the key
        // already has data when the Intent is sent. Only the key goes into the Intent.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, socketString);
        intent.putExtra("key", key);
        intent.setAction("dohandel_all_msg_intentservice_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * Paired with stopDownLoadPhraseService through the shared download_phrase action.
     */
    public void startDownLoadPhraseService(String voiceId, String URL, boolean needPlay) {
        ZhLog.logws("进入开启下载短语服务器");
        Intent i = new Intent();
        i.setAction("download_phrase");
        i.putExtra("voiceId", voiceId);
        i.putExtra("voiceUrl", URL);
        i.putExtra("needPlay", needPlay);
        i.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(i);
    }

    public void stopDownLoadPhraseService() {
        Intent i = new Intent();
        i.setAction("download_phrase");
        i.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().stopService(i);
    }

    /**
     * Same action and caching as the teacher variant. The only difference is the isStudent extra
     * set to true, which the teacher variant leaves out.
     */
    public void doHandleStudentSocketMsgService(String socketString) {
        Intent intent = new Intent();
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, socketString);
        intent.putExtra("key", key);
        intent.putExtra("isStudent", true);
        intent.setAction("dohandel_all_msg_intentservice_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 发送消息给所有人
     */
    public void sendMsgTeacherToAll(SocketMessage socketMessage) {
        // Three gates apply in order: teacher role, current desktop equal to the desktop where
        // class began, and box online. Failing any of them returns silently and drops the message.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            String curDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            // Compares the desktop at the current view pager position with the one class began on.
            // For example, if class began on desktop A and the teacher pages to B, nothing is
            // sent. curDesktopId is dereferenced here, so it must not be null.
            if (!curDesktopId.equals(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId())) {//未开始上课
                return;
            }
            if (TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
                Intent i = new Intent();
                // The message is cached only after every check passes, so a dropped message leaves
                // no cache entry.
                long key = CacheHelper.getInstance().generateKey();
                CacheHelper.getInstance().addDataToMemory(key, socketMessage);
                i.putExtra("key", key);
                i.setAction("socket_send_msg_action");
                i.setPackage(Utils.getContext().getPackageName());
                Utils.getContext().startService(i);
            }
        }

    }

    /**
     * 发送消息给所有人(忽略桌面的判断)
     */
    public void sendMsgTeacherIgnoreDeskTopToAll(SocketMessage socketMessage) {
        // Same as sendMsgTeacherToAll without the desktop check, for messages that must go out
        // whichever desktop is shown.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            if (TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
                Intent i = new Intent();
                long key = CacheHelper.getInstance().generateKey();
                CacheHelper.getInstance().addDataToMemory(key, socketMessage);
                i.putExtra("key", key);
                i.setAction("socket_send_msg_action");
                i.setPackage(Utils.getContext().getPackageName());
                Utils.getContext().startService(i);
            }
        }

    }

    /**
     * 特殊处理下准备上课的消息
     */
    public void sendMsgPrepareToBeginTeacherToAll(SocketMessage socketMessage, String curDesktopId) {
        // Skips the desktop check and instead passes the desktop id explicitly. The extra key here
        // is deskTopId, spelled differently from the desktopId used by the download intents.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            if (TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
                Intent i = new Intent();
                long key = CacheHelper.getInstance().generateKey();
                CacheHelper.getInstance().addDataToMemory(key, socketMessage);
                i.putExtra("deskTopId", curDesktopId);
                i.putExtra("key", key);
                i.setAction("socket_send_msg_action");
                i.setPackage(Utils.getContext().getPackageName());
                Utils.getContext().startService(i);
            }
        }

    }

    /**
     * 老师发送消息到指定学生
     */
    public void sendSocketMsgTeacherToStudent(SocketMessage socketMessage, int toUser) {
        // Adds toUserId so the send service gets a single recipient. The teacher role and box
        // online checks are the same as for the broadcasts.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            if (TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
                Intent i = new Intent();
                long key = CacheHelper.getInstance().generateKey();
                CacheHelper.getInstance().addDataToMemory(key, socketMessage);
                i.putExtra("key", key);
                i.putExtra("toUserId", toUser);
                i.setAction("socket_send_msg_action");
                i.setPackage(Utils.getContext().getPackageName());
                Utils.getContext().startService(i);
            }
        }

    }

    public void sendSocketMsgStudentToTeacher(SocketMessage studentIntentText, int toUser) {
        // Student counterpart: it checks the student role and StudentWebSocketHelper.checkOnline
        // instead of the box. It also marks the Intent with isStudent true, so the same
        // socket_send_msg_action carries both roles.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            if (StudentWebSocketHelper.getInstance().checkOnline()) {
                Intent i = new Intent();
                long key = CacheHelper.getInstance().generateKey();
                CacheHelper.getInstance().addDataToMemory(key, studentIntentText);
                i.putExtra("key", key);
                i.putExtra("toUserId", toUser);
                i.putExtra("isStudent", true);
                i.setAction("socket_send_msg_action");
                i.setPackage(Utils.getContext().getPackageName());
                Utils.getContext().startService(i);
            }
        }

    }

    /**
     * Like sendSocketMsgStudentToTeacher but without toUserId, so no single recipient is named.
     */
    public void sendSocketMsgStudentToAll(SocketMessage studentIntentText) {
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            if (StudentWebSocketHelper.getInstance().checkOnline()) {
                Intent i = new Intent();
                long key = CacheHelper.getInstance().generateKey();
                CacheHelper.getInstance().addDataToMemory(key, studentIntentText);
                i.putExtra("key", key);
                i.putExtra("isStudent", true);
                i.setAction("socket_send_msg_action");
                i.setPackage(Utils.getContext().getPackageName());
                Utils.getContext().startService(i);
            }
        }

    }

    /**
     * 开始处理手写内容
     */
    public void startHandleWriteService(int previousPage, int currentPage, String handleWriteList, String taskId, boolean noteHasChange, boolean stopSync, boolean imediateRecover) {
        Intent intent = new Intent();
        intent.putExtra("defaultpage", previousPage);
        intent.putExtra("newPage", currentPage);
        // Only the handwriting list goes through the cache; page numbers, task id and flags travel
        // as plain extras. Mind the mapping: stopSync is sent as draft_status and imediateRecover
        // as draft_recover_status.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, handleWriteList);
        intent.putExtra("handlewrite_key", key);
        intent.putExtra("taskid", taskId);
        intent.putExtra("notehaschange", noteHasChange);
        intent.putExtra("draft_status", stopSync);
        intent.putExtra("draft_recover_status", imediateRecover);
        intent.setAction("handwrite_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 保存当前页的手写内容
     */
    public void startSaveCurrentPageHandWriteService(int currentPage, String handwriteList, String taskId, boolean noteHasChange, boolean stopsync, String draftList, boolean noteDraftChange) {
        // All seven arguments are packed into one StopSyncSaveParamBean, which is cached whole, so
        // the Intent carries only save_stop_sync_value_key.
        StopSyncSaveParamBean stopSyncSaveParamBean = new StopSyncSaveParamBean();
        stopSyncSaveParamBean.setCurentPage(currentPage);
        stopSyncSaveParamBean.setHandleWrite(handwriteList);
        stopSyncSaveParamBean.setTaskId(taskId);
        stopSyncSaveParamBean.setStopSync(stopsync);
        stopSyncSaveParamBean.setNoteHasChange(noteHasChange);
        stopSyncSaveParamBean.setDraftHandleWrite(draftList);
        stopSyncSaveParamBean.setNoteDraftHasChange(noteDraftChange);
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, stopSyncSaveParamBean);
        Intent intent = new Intent();
        intent.putExtra("save_stop_sync_value_key", key);
        intent.setAction("save_current_page_handwrite_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 开启上传缓存服务
     */
    public void startStopSyncUploadCacheService(String taskId, String classRoomName, int teaAreaHeight, int teaAreaWidth) {
        // The task id and classroom name go under ppt_upload_taskid and ppt_current_classroomname,
        // keys that differ from those of the download intents. Only the teacher area size reuses
        // the download keys.
        Intent intent = new Intent();
        intent.putExtra("ppt_upload_taskid", taskId);
        intent.putExtra("ppt_current_classroomname", classRoomName);
        intent.putExtra("teaAreaHeight", teaAreaHeight);
        intent.putExtra("teaAreaWidth", teaAreaWidth);
        intent.setAction("note_cache_upload_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 笔记缓存恢复服务
     */
    public void startRecoverNoteCacheService(String taskId) {
        Intent intent = new Intent();
        intent.putExtra("note_recover_taskid", taskId);
        intent.setAction("notecacherecover_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * Recovers a single page, yet its page number, task id and draft flag use ppt_download_
     * prefixed keys.
     */
    public void startRecoverOnePageNoteService(String taskId, int pageNo, boolean isDraftChange) {
        Intent intent = new Intent();
        intent.putExtra("ppt_download_pageno", pageNo);
        intent.putExtra("ppt_download_taskid", taskId);
        intent.putExtra("ppt_download_draft_tag", isDraftChange);
        intent.setAction("notecache_recorveronepageservice_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 开启在线人员服务
     */
    public void startOnLinePersonService(T beanStudentRelation) {
        Intent intent = new Intent();
        // The relation object is turned into a JSON string and sent directly as an extra rather
        // than through the cache.
        String content = GsonUtil.toJsonStr(beanStudentRelation);
        intent.putExtra("relation", content);
        intent.setAction("onlinepersonintentservice_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 停止在线人员服务
     */

    public void stopOnLinePersonService() {
        // Uses the same action and package as startOnLinePersonService so the stop reaches that
        // service.
        Intent intent = new Intent();
        intent.setAction("onlinepersonintentservice_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().stopService(intent);
    }

    /**
     * Unlike the send methods, the isStudent flag here comes from the caller, so the same service
     * can be started with false.
     */
    public void startStudentKeepAliveService(boolean isStudent) {
        Intent intent = new Intent();
        intent.putExtra("isStudent", isStudent);
        intent.setAction("keep_alive_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    public void stopStudentKeepAliveService() {
        Intent intent = new Intent();
        intent.setAction("keep_alive_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().stopService(intent);
    }


    public void startHandWritingIntentService(MotionEvent ev, boolean isRubber, int drawtype, int penColor, float penSize) {
        // Delegates with isSynMateria set to false.
        this.startHandWritingIntentService(ev, isRubber, drawtype, penColor, penSize, false);
    }

    /**
     * 该动作有三个
     */
    public void startHandWritingIntentService(MotionEvent ev, boolean isRubber, int drawtype, int penColor, float penSize, boolean isSynMateria) {
        Context context = Utils.getContext();
        // Targets HandWritingIntentService by class instead of by action and package. The
        // MotionEvent can go in as an extra because it is Parcelable.
        Intent intent = new Intent(context, HandWritingIntentService.class);
        intent.putExtra("motionEvent", ev);
        intent.putExtra("isRubber", isRubber);
        intent.putExtra("drawType", drawtype);
        intent.putExtra("penColor", penColor);
        intent.putExtra("penSize", penSize);
        intent.putExtra("isSynMaterial", isSynMateria);
        intent.setAction("handwritingintent_action_down_move_up");
        context.startService(intent);
    }

    /**
     * 开始测网速服务
     */
    public void startNetSpeedService() {
        // Does nothing when the app is the smart class app; otherwise it starts the speed test
        // service.
        if(!RoleJudgmentHelper.getInstance().isSmartClassApp()) {
            Intent intent = new Intent();
            intent.setAction("net_speed_action");
            intent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().startService(intent);
        }
    }

    /**
     * Paired with stopKeepSyncIntentService through the shared keepsync_service_action.
     */
    public void startKeepSyncIntentService() {
        Intent i = new Intent();
        i.setAction("keepsync_service_action");
        i.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(i);
    }

    public void stopKeepSyncIntentService(){
        Intent i = new Intent();
        i.setAction("keepsync_service_action");
        i.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().stopService(i);
    }
}
