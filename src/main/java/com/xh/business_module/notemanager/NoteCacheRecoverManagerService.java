/*
 * Brings the local note cache for a task in line with the server. It fetches the handwriting
 * changed since the stored version, records the new version, and for each changed page removes the
 * local file and refreshes its database row from the server entry. It then broadcasts
 * recover_note_cache_success, which is sent whenever a task id was given, even if the diff request
 * returned nothing.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataChildResponseBean;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataResponseBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;

import java.util.ArrayList;

public class NoteCacheRecoverManagerService extends IntentService {
    public static final String NOTE_RECOVER_TASKID = "note_recover_taskid";
    public static final String NOTECACHERECOVER_ACTION = "notecacherecover_action";

    public NoteCacheRecoverManagerService(String name) {
        super(name);
    }


    public NoteCacheRecoverManagerService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String taskId = intent.getStringExtra(NOTE_RECOVER_TASKID);
        // An intent without a task id does nothing and sends no message.
        if (!TextUtils.isEmpty(taskId)) {
            // Called on the IntentService worker thread; null means the request failed or returned
            // a non-200 code, and in that case the version and the cache stay unchanged.
            GetNoteCacheDataResponseBean getNoteCacheDataResponseBean = NoteCacheHttpRequestManager.getInstance().getDiffNoteCache(taskId);
            if (getNoteCacheDataResponseBean != null) {
                long version = getNoteCacheDataResponseBean.getVersion();
                ZhLog.logForNoteCahe("新的版本code****************:" + version);
                // The version is stored before the entries are applied, so a later diff asks only
                // for changes made after this one.
                TableVersionDaoHelper.getInstance().tabVersionChange(NoteCache.class.getName(), version);
                ArrayList<GetNoteCacheDataChildResponseBean> diffList = getNoteCacheDataResponseBean.getHandwritings();
                if (!Utils.isListEmpty(diffList)) {
                    ZhLog.logForNoteCahe("获取到有更新的缓存数据****************:" + GsonUtil.toJsonStr(diffList));
                    for (GetNoteCacheDataChildResponseBean getNoteCacheDataChildResponseBean : diffList) {
                        // Removing the old local file keeps stale handwriting from being read as
                        // current; the one-page recovery service downloads again whenever a row's
                        // local file is missing.
                        NoteFileManager.getInstance().deleteFileByTaskAndPage(getNoteCacheDataChildResponseBean.getTaskId(), getNoteCacheDataChildResponseBean.getIndex(),getNoteCacheDataChildResponseBean.isDraft());
                        NoteCacheDaoHelper.getInstance().updateLocalCacheFromServerCache(getNoteCacheDataChildResponseBean);
                    }
                } else {
                    ZhLog.logForNoteCahe("没有缓存数据***********************************");
                }
            }
            ContextMessage.sendMsg("recover_note_cache_success", "");
        }

    }
}
