/*
 * Saves handwriting when a page is turned or a draft is saved, and sends stored handwriting back
 * for display. The handwriting arrives as an object in the in-memory cache under a key from the
 * intent, and is removed from the cache as soon as it is read. For regular notes, a page change
 * reads the new page's file and posts it; changed handwriting is written to the old page's file
 * and recorded through NoteCacheDaoHelper. For drafts, the recover flag reads the page's draft
 * file and posts it; otherwise changed handwriting is written as a draft and recorded. Files are
 * read and written through NoteFileManager.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;

/**
 * <b>function:</b>笔记管理-领域-存储到笔记数据库
 * <p>
 */
public class NoteManagerIntentService extends IntentService {
    public static final String DRAFT_STATUS = "draft_status";
    public static final String DRAFT_RECOVER_STATUS = "draft_recover_status";
    public static final String DEFAULTPAGE = "defaultpage";
    public static final String NEWPAGE = "newPage";
    public static final String HANDLEWRITE_KEY = "handlewrite_key";
    public static final String NOTEHASCHANGE = "notehaschange";
    public static final String TASKID = "taskid";
    public static final String HANDWRITE_ACTION = "handwrite_action";

    public NoteManagerIntentService(String name) {
        super(name);
    }

    public NoteManagerIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        int pageNo = intent.getIntExtra(DEFAULTPAGE, 0);
        int newPage = intent.getIntExtra(NEWPAGE, 0);
        // A missing key gives 0, which is looked up like any other key.
        Long key = intent.getLongExtra(HANDLEWRITE_KEY, 0);
        Object obj = CacheHelper.getInstance().getDataFromMemCache(key);
        String taskid = intent.getStringExtra(TASKID);
        boolean noteHasChange = intent.getBooleanExtra(NOTEHASCHANGE, false);
        boolean draftStatus = intent.getBooleanExtra(DRAFT_STATUS, false);
        boolean draftRecoverStatus = intent.getBooleanExtra(DRAFT_RECOVER_STATUS, false);
        // The cache entry is dropped once read, so each key serves one intent.
        CacheHelper.getInstance().removeDataFromMemory(key);
        String noteContent = "";
        // Without a cached object an empty string is what gets written.
        if (obj != null) {
            noteContent = obj.toString();
        }
        if (!draftStatus) {
            ZhLog.logForNoteCahe("ppt翻页: taskid:" + taskid + "  noteHasChange：" + noteHasChange + "   defaultpage:" + pageNo + "   newPage:" + newPage);
            //下一页手写
            if (pageNo != newPage) {
                // A page without a saved file yields an empty string, so the new page is posted
                // with blank handwriting.
                String nextPageStr = NoteFileManager.getInstance().readNote(taskid, newPage);
                recoverNextPageHandWrite(nextPageStr, taskid, newPage, false);
            }
            if (noteHasChange) {
                // Page -1 is stored as page 0, giving file 0.txt.
                if (pageNo == -1) {
                    pageNo = 0;
                }
                String notePath = NoteFileManager.getInstance().writeNote(taskid, noteContent, pageNo);
                // An empty path means the write failed, and nothing is recorded in the database.
                if (!TextUtils.isEmpty(notePath)) {
                    NoteCacheDaoHelper.getInstance().noteChangeOper(taskid, pageNo, notePath);
                }
            }
        } else {
            //draft
            if (draftRecoverStatus) {
                // Recovery reads the draft of pageNo, not newPage, and writes nothing.
                String nextPageStr = NoteFileManager.getInstance().readNoteDraft(taskid, pageNo);
                recoverNextPageHandWrite(nextPageStr, taskid, pageNo, true);
            } else {
                // Drafts are written only when the handwriting changed.
                if (noteHasChange) {
                    String notePath = NoteFileManager.getInstance().writeNoteDraft(taskid, noteContent, pageNo);
                    if (!TextUtils.isEmpty(notePath)) {
                        NoteCacheDaoHelper.getInstance().noteChangeOperByDraft(taskid, pageNo, notePath);
                    }
                }
            }
        }
    }

    /**
     * Packs the handwriting with its task, page and draft flag into a RecoverNoteCache and posts
     * it under "update_current_page_handwriting"; the draft flag tells a receiver which kind of
     * note it is.
     */
    public void recoverNextPageHandWrite(String handwriteStr, String taskid, int newPage, boolean draftStatus) {
        RecoverNoteCache recoverNoteCache = new RecoverNoteCache();
        recoverNoteCache.setTaskId(taskid);
        recoverNoteCache.setPageNo(newPage);
        recoverNoteCache.setDraftStatus(draftStatus);
        recoverNoteCache.setHandWrite(handwriteStr);
        ContextMessage.sendMsg("update_current_page_handwriting", recoverNoteCache);
    }
}
