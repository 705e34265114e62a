/*
 * Saves the current page's handwriting when it has changed, taking its input from an in-memory
 * cache entry whose key arrives in the intent. Ordinary handwriting and draft handwriting are
 * written to files independently, and each write that returns a path is recorded in the note-cache
 * database. When the saved parameters ask to stop syncing, ppt_stop_sync_save_currentpage_success
 * is broadcast after both writes, whatever their outcome.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.notemanager.bean.StopSyncSaveParamBean;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;

public class NoteCacheSaveOnePageIntentService extends IntentService {
    public static final String SAVE_STOP_SYNC_VALUE_KEY = "save_stop_sync_value_key";
    public static final String SAVE_CURRENT_PAGE_HANDWRITE_ACTION = "save_current_page_handwrite_action";

    public NoteCacheSaveOnePageIntentService(String name) {
        super(name);
    }

    public NoteCacheSaveOnePageIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            try {
                // The key defaults to 0 when the extra is missing; the parameters themselves
                // travel through the memory cache rather than the intent.
                Long messageKey = intent.getLongExtra(SAVE_STOP_SYNC_VALUE_KEY, 0);
                Object stopSyncSaveParamBeanObj = CacheHelper.getInstance().getDataFromMemCache(messageKey);
                if (stopSyncSaveParamBeanObj != null) {
                    // Removing the entry before use means each cached parameter set is processed
                    // once; a repeated intent with the same key finds null and does nothing.
                    CacheHelper.getInstance().removeDataFromMemory(messageKey);

                    // A cached value of another type throws ClassCastException, which the catch
                    // below logs, so nothing is saved.
                    StopSyncSaveParamBean stopSyncSaveParamBean = (StopSyncSaveParamBean) stopSyncSaveParamBeanObj;
                    int curentPageNo = stopSyncSaveParamBean.getCurentPage();
                    String taskId = stopSyncSaveParamBean.getTaskId();
                    boolean noteHasChange = stopSyncSaveParamBean.isNoteHasChange();
                    boolean isStopSync = stopSyncSaveParamBean.isStopSync();
                    boolean isNoteDraftHasChange = stopSyncSaveParamBean.isNoteDraftHasChange();
                    String handleWriteStr = stopSyncSaveParamBean.getHandleWrite();
                    String handleWriteDraftStr = stopSyncSaveParamBean.getDraftHandleWrite();
                    if (noteHasChange) { //笔记有改变
                        String userClassRoomPath = NoteFileManager.getInstance().writeNote(taskId, handleWriteStr, curentPageNo);
                        // An empty path means the file write produced no location, so the database
                        // is left unchanged for this page; the draft write below follows the same
                        // rule.
                        if (!TextUtils.isEmpty(userClassRoomPath)) {
                            NoteCacheDaoHelper.getInstance().noteChangeOper(taskId, curentPageNo, userClassRoomPath);//触发改变，noteCache的变化
                        }
                    }
                    if (isNoteDraftHasChange) {
                        String userClassRoomPath = NoteFileManager.getInstance().writeNoteDraft(taskId, handleWriteDraftStr, curentPageNo);
                        if (!TextUtils.isEmpty(userClassRoomPath)) {
                            NoteCacheDaoHelper.getInstance().noteChangeOperByDraft(taskId, curentPageNo, userClassRoomPath);//触发改变，noteCache的变化
                        }
                    }
                    // Sent after both writes, but it does not depend on either write having
                    // succeeded.
                    if (isStopSync) { //是否停止同步
                        ContextMessage.sendMsg("ppt_stop_sync_save_currentpage_success", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
