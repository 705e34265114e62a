/*
 * Restores the handwriting for one page of a task, either from the local cache file when it exists
 * or by downloading it from the server, and publishes the result as a
 * recover_current_page_handwriting context message. Each intent runs on the IntentService worker
 * thread. doHandOper starts the address lookup and the download callbacks, then blocks in a
 * polling loop until a branch or a callback sets the finished flag or 40 seconds pass. A request
 * id that grows with each intent lets callbacks from an earlier, timed-out intent skip publishing
 * stale results. sendContextMsg also records, for non-draft pages, whether a draft exists.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.common.http.HttpGetDownload;
import com.xh.common.util.ContextMessage;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;

import java.io.File;

public class NoteCacheRecorverOnePageService extends IntentService {
    /**
     * Upper bound in milliseconds on the wait loop: 40 * 1000 = 40000, which is reached after 200
     * polls of 200 ms each.
     */
    private final static int MAX_EXECUTE_TIME = 40 * 1000;
    public static final String PPT_DOWNLOAD_TASKID = "ppt_download_taskid";
    public static final String PPT_DOWNLOAD_PAGENO = "ppt_download_pageno";
    public static final String PPT_DOWNLOAD_DRAFT_TAG = "ppt_download_draft_tag";

    public static final String NOTECACHE_RECORVERONEPAGESERVICE_ACTION = "notecache_recorveronepageservice_action";

    /**
     * Set by download callbacks on other threads and polled by the worker thread, hence volatile;
     * true ends the wait in doHandOper.
     */
    volatile boolean thisOnceReCoverHasFinshed = false;

    /**
     * Incremented once per handled intent; callbacks compare their captured id with this value and
     * return early once a newer intent has started.
     */
    private volatile int currentRequestId = 0;

    /**
     * Milliseconds spent in the wait loop for the current intent; reset to zero at the start of
     * each intent.
     */
    long executeTime = 0l;

    public NoteCacheRecorverOnePageService() {
        super("");
    }

    public NoteCacheRecorverOnePageService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Any exception from doHandOper is logged and the finished flag is set, so the intent
        // counts as done and no wait is left pending.
        try {
            doHandOper(intent);
        } catch (Exception e) {
            e.printStackTrace();
            thisOnceReCoverHasFinshed = true;
        }
    }

    public void doHandOper(Intent intent) {
        thisOnceReCoverHasFinshed = false;
        executeTime = 0l;
        // Captured before any asynchronous work so each callback knows which intent it belongs to;
        // for example, the third intent captures 3, and a fourth intent makes that 3 stale.
        final int requestId = ++currentRequestId;
        final String taskId = intent.getStringExtra(PPT_DOWNLOAD_TASKID);
        final int pageNo = intent.getIntExtra(PPT_DOWNLOAD_PAGENO, 0);
        final boolean isDraft = intent.getBooleanExtra(PPT_DOWNLOAD_DRAFT_TAG, false);
        ZhLog.logForNoteCahe("页面改变恢复笔记:taskId：" + taskId + "  pageNo:" + pageNo);
        if (!TextUtils.isEmpty(taskId)) {
            // Draft pages are stored under the noteFrom marker "draft" and ordinary pages under an
            // empty marker, so one page number can have two rows.
            final NoteCache noteCache = NoteCacheDaoHelper.getInstance().queryByTaskIdAndPage(taskId, pageNo, isDraft ? "draft" : "");
            if (noteCache != null) {
                String localPath = noteCache.getLocalPath();
                String serverPath = noteCache.getServerPath();
                // An existing local file makes the download unnecessary; in that case only the
                // student client publishes the restored handwriting, and other roles simply
                // finish.
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    thisOnceReCoverHasFinshed = true; //证明本地已存在
                    //学生端通知批注恢复
                    boolean isStudentClientJudge = RoleJudgmentHelper.getInstance().isStudentClient();
                    if (isStudentClientJudge) {
                        String handWrite = NoteFileManager.getInstance().readNote(taskId, pageNo, isDraft);
                        sendContextMsg(handWrite, taskId, pageNo, isDraft);
                    }
                } else {
                    // A failed address lookup, like a failed download, sends an empty
                    // handwriting message and ends the wait below.
                    final String saveFilePath = NoteFileManager.getInstance().getCachePathByTaskAndPage(taskId, pageNo, isDraft);
                    // serverPath is first resolved to a download address, and the file is then
                    // downloaded to the cache path for this task, page and draft flag.
                    HttpGetDownload.getDownloadUrl(serverPath, new HttpGetDownload.BaseGetDownloadCallBack() {
                        @Override
                        public void onSuccess(final String downloadPath) {
                            XHDownloadProxy.createOkHttp().setUrl(downloadPath)
                                    .setConnectTimeout(5 * 1000)
                                    .setReadTimeout(5 * 1000)
                                    .setWriteTimeout(5 * 1000)
                                    .setSavePath(saveFilePath)
                                    .setExchangeToMainThread(false)
                                    .setCallback(new XHRequestCallBack.XHDownloadCallBack() {
                                        @Override
                                        public void success(String s) {
                                            // The row is updated even for a stale request, so the
                                            // downloaded file is already recorded when a later
                                            // intent asks for this page.
                                            noteCache.setLocalPath(s);
                                            noteCache.setNoteFrom(isDraft ? "draft" : "");
                                            NoteCacheDaoHelper.getInstance().updateNoteCache(noteCache);
                                            if (requestId != currentRequestId) {
                                                return;
                                            }
                                            thisOnceReCoverHasFinshed = true;
                                            //发送上下文对象，主动恢复当前批注
                                            String handWrite = NoteFileManager.getInstance().readNote(taskId, pageNo, isDraft);
                                            sendContextMsg(handWrite, taskId, pageNo, isDraft);
                                        }

                                        @Override
                                        public void failed(int code, String msg) {
                                            if (requestId != currentRequestId) {
                                                return;
                                            }
                                            thisOnceReCoverHasFinshed = true;
                                            // An empty handwriting string still tells listeners
                                            // that recovery for this page ended with nothing to
                                            // show.
                                            sendContextMsg("", taskId, pageNo, isDraft);
                                        }
                                    }).request();
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            super.onFailed(errorCode, errorMsg);
                            if (requestId != currentRequestId) {
                                return;
                            }
                            thisOnceReCoverHasFinshed = true;
                            sendContextMsg("", taskId, pageNo, isDraft);
                        }
                    });
                }
            } else {
                // When no cached row exists for the page, an empty result is published at once.
                thisOnceReCoverHasFinshed = true;
                sendContextMsg("", taskId, pageNo, isDraft);
            }
        } else {
            // Without a task id nothing is published and the wait is skipped.
            thisOnceReCoverHasFinshed = true;
        }
        // Blocks the worker so the next queued page intent starts only after this one finishes or
        // times out; a download that never reports back ends the loop at 40000 ms, and its late
        // callback is then ignored if a newer intent has begun.
        while (!thisOnceReCoverHasFinshed) {
            try {
                Thread.sleep(200);
                executeTime += 200;
                if (executeTime >= MAX_EXECUTE_TIME) {
                    thisOnceReCoverHasFinshed = true;
                }
                ZhLog.logNoToSave("保证同步检测" + executeTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 发布同步消息
     * @param handWrite
     * @param taskId
     * @param pageNo
     * @param draftStatus
     */
    public void sendContextMsg(String handWrite, String taskId, int pageNo, boolean draftStatus) {
        // Packs the handwriting together with its page, task and draft state; for ordinary pages
        // it also looks up whether a draft row exists, while draft pages leave hasDraft at its
        // default.
        RecoverNoteCache recoverNoteCache = new RecoverNoteCache();
        recoverNoteCache.setHandWrite(handWrite);
        recoverNoteCache.setPageNo(pageNo);
        recoverNoteCache.setDraftStatus(draftStatus);
        if (!draftStatus) { //非草稿 需要设置 是否有草稿标记
            NoteCache draftNoteCache = NoteCacheDaoHelper.getInstance().queryByTaskIdAndPage(taskId, pageNo, "draft");
            recoverNoteCache.setHasDraft(draftNoteCache != null);
        }
        recoverNoteCache.setTaskId(taskId);
        ContextMessage.sendMsg("recover_current_page_handwriting", recoverNoteCache);
    }
}
