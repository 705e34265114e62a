/*
 * Caches handwritten-note records in a greenDAO table, keyed by task id, page number and a source
 * tag that is either "" or NOTE_FROM_DRAFT. A local edit goes through noteChangeOper or
 * noteChangeOperByDraft. Each looks up the newest matching row and either resets it to upload
 * status 0 with the new local path or inserts a fresh row. Server data goes through
 * updateLocalCacheFromServerCache, which drops every matching row and inserts one that carries the
 * server path and status 2. Status 0 rows are listed by queryAllNeedUploadNoteCache and status 1
 * rows by queryAllNeedReportNoteCache, and updateNoteCacheHasSyncByTaskId moves status 1 rows to
 * 3.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataChildResponseBean;
import com.xh.common.util.Utils;
import com.xh.greendao.NoteCacheDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class NoteCacheDaoHelper {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static NoteCacheDaoHelper noteCacheDaoHelper;
    // 减分记录的笔记
    public static final String NOTE_FROM_DRAFT = "draft";

    /**
     * Taken once from the DaoManager session in the constructor, and used by every method.
     */
    private NoteCacheDao noteCacheDao;

    /**
     * The method is synchronized and also locks on the class, so at most one instance is created
     * through this path.
     */
    public static synchronized NoteCacheDaoHelper getInstance() {
        if (noteCacheDaoHelper == null) {
            synchronized (NoteCacheDaoHelper.class) {
                if (noteCacheDaoHelper == null) {
                    noteCacheDaoHelper = new NoteCacheDaoHelper();
                }
            }
        }
        return noteCacheDaoHelper;
    }

    /**
     * Needs the DaoManager session to be available when it is first called.
     */
    public NoteCacheDaoHelper() {
        noteCacheDao = DaoManager.getInstance().getDaoSession().getNoteCacheDao();
    }


    /**
     * Example: the first edit of page 3 inserts a row with tag "". A second edit of page 3 finds
     * that row, sets its status back to 0 and points it at the new local path.
     */
    public void noteChangeOper(String taskId, int page, String notePath) {
        NoteCache noteCache = queryByTaskIdAndPage(taskId, page, "");
        if (noteCache != null) {
            noteCache.setUploadStatus(0);
            noteCache.setLocalPath(notePath);
            noteCacheDao.update(noteCache);
        } else {
            addNewCache(taskId, page, notePath, "");
        }
    }

    /**
     * Does the same as noteChangeOper but for rows tagged NOTE_FROM_DRAFT, so a draft and a normal
     * note on the same page are kept as separate rows.
     */
    public void noteChangeOperByDraft(String taskId, int page, String notePath) {
        NoteCache noteCache = queryByTaskIdAndPage(taskId, page, NOTE_FROM_DRAFT);
        if (noteCache != null) {
            noteCache.setUploadStatus(0);
            noteCache.setLocalPath(notePath);
            noteCacheDao.update(noteCache);
        } else {
            addNewCache(taskId, page, notePath, NOTE_FROM_DRAFT);
        }
    }


   /**
    * Null data is ignored. The isDraft flag decides which tag the replacement row gets.
    */
   public void updateLocalCacheFromServerCache(GetNoteCacheDataChildResponseBean data) {
        if (data != null) {
            String taskId = data.getTaskId();
            int page = data.getIndex();
            String notePath = data.getAsyncHandwritingUrl();
            String noteFrom = data.isDraft() ? NOTE_FROM_DRAFT : "";

            // Deleting first keeps one row per key; the delete removes every matching row,
            // duplicates included.
            if (queryByTaskIdAndPage(taskId, page, noteFrom) != null) {
                deleteNoteCache(taskId, page, noteFrom);
            }

            // The new row holds only the server path. Its local path is left unset.
            addNewCacheForServerPath(taskId, page, notePath, noteFrom);
        }
    }


    /**
     * 添加一条笔记数据库纪录
     *
     * @param taskId      taskId
     * @param page        笔记所在页码
     * @param notePath    笔记本地路径
     * @param noteFromStr 默认""，draft:减分记录的笔记
     */
    public void addNewCache(String taskId, int page, String notePath, String noteFromStr) {
        NoteCache mNoteCache = new NoteCache();
        mNoteCache.setTaskId(taskId);
        mNoteCache.setPageNo(page);
        mNoteCache.setNoteFrom(noteFromStr);
        mNoteCache.setLocalPath(notePath);
        // This is a plain insert, so calling it directly for an existing key adds a duplicate.
        // Lookups then see only the newest one.
        noteCacheDao.insert(mNoteCache);
    }

    /**
     * 添加一条笔记数据库纪录
     *
     * @param taskId      taskId
     * @param page        笔记所在页码
     * @param notePath    笔记服务器路径
     * @param noteFromStr 默认""，draft:减分记录的笔记
     */
    public void addNewCacheForServerPath(String taskId, int page, String notePath, String noteFromStr) {
        NoteCache mNoteCache = new NoteCache();
        mNoteCache.setTaskId(taskId);
        mNoteCache.setPageNo(page);
        mNoteCache.setNoteFrom(noteFromStr);
        // Status 2 matches neither the status 0 query nor the status 1 query in this class.
        mNoteCache.setUploadStatus(2);
        mNoteCache.setServerPath(notePath);
        noteCacheDao.insert(mNoteCache);
    }

    /**
     * Removes every row matching all three keys. Entities already loaded in the session stay
     * attached.
     */
    public void deleteNoteCache(String taskId, int page, String noteFrom) {
        noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.NoteFrom.eq(noteFrom))
                .where(NoteCacheDao.Properties.PageNo.eq(page))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes the task's rows for both tags and all pages.
     */
    public void deleteAllTaskNoteCacheByTaskId(String taskId) {
        noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    /**
     * Each status 1 row of the task is set to 3 and written back with its own update.
     */
    public void updateNoteCacheHasSyncByTaskId(String taskId) {
        List<NoteCache> noteCacheList = noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.UploadStatus.eq(1))
                .build()
                .list();
        if (!Utils.isListEmpty(noteCacheList)) {
            for (NoteCache note : noteCacheList) {
                note.setUploadStatus(3);
                updateNoteCache(note);
            }
        }
    }

    /**
     * 异步练习的笔记页码有多个，多次获取一页的数据会出现多个笔记记录，此时返回最新（id最大）的一条
     */
    public NoteCache queryByTaskIdAndPage(String taskId, int page, String noteFrom) {
        // When several rows match, the newest one is returned. The catch turns a query error into
        // null, the same result as no row.
        NoteCache mNoteCache = null;
        try {
            QueryBuilder<NoteCache> cacheQueryBuilder = noteCacheDao.queryBuilder();
            // Ordering by id descending and limiting to 1 gives unique() at most one row, so
            // duplicates cannot make it fail.
            mNoteCache = cacheQueryBuilder.where(NoteCacheDao.Properties.TaskId.eq(taskId))
                    .where(NoteCacheDao.Properties.PageNo.eq(page))
                    .where(NoteCacheDao.Properties.NoteFrom.eq(noteFrom))
                    .orderDesc(NoteCacheDao.Properties.Id)
                    .limit(1)
                    .build()
                    .unique();
        } catch (Exception e) {
            return null;
        }

        if (mNoteCache != null) {
            return mNoteCache;
        }

        return null;
    }

    /**
     * 获取上传失败的笔记
     */
    public ArrayList<NoteCache> queryAllNeedUploadNoteCache(String taskId) {
        return (ArrayList<NoteCache>) noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.UploadStatus.eq(0))
                .build()
                .list();
    }

    /**
     * These are the same rows that updateNoteCacheHasSyncByTaskId later moves to status 3.
     */
    public ArrayList<NoteCache> queryAllNeedReportNoteCache(String taskId) {
        return (ArrayList<NoteCache>) noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.UploadStatus.eq(1))
                .build()
                .list();
    }

    /**
     * Writes the whole entity back by its key.
     */
    public void updateNoteCache(NoteCache noteCache) {
        noteCacheDao.update(noteCache);
    }
}
