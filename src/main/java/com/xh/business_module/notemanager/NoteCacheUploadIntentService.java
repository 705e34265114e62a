/*
 * Uploads the pending note files for one task and then reports the task, blocking its worker
 * thread until that work ends. onHandleIntent reads the task id, classroom name and teaching-area
 * size from the intent and queries the entries still needing upload. It hands them to
 * NoteFileUploadManager, and only when every file succeeds does it call reportToBusiness, marking
 * the task's entries synced if the report succeeds. Uploads and reports finish in callbacks, so
 * the method polls a volatile flag every 200 ms; the empty-list, no-task, upload-failure,
 * report-success and give-up paths set that flag, and so does onDestroy. Failure dialogs offer a
 * retry: a report failure reports again, and an upload failure starts the service anew through
 * StartServiceHelper.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.R;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.Utils;

import java.util.ArrayList;

/**
 * <b>function:</b>ppt笔记同步上传服务
 * <p>
 */
public class NoteCacheUploadIntentService extends IntentService {
    public static final String NOTE_CACHE_UPLOAD_ACTION = "note_cache_upload_action";
    public static final String PPT_CURRENT_CLASSROOMNAME = "ppt_current_classroomname";
    public static final String PPT_UPLOAD_TASKID = "ppt_upload_taskid";
    public static final String PPT_TEAAREAHEIGHT = "teaAreaHeight";
    public static final String PPT_TEAAREAWIDTH = "teaAreaWidth";
    /**
     * Grows by 200 per wait-loop pass and is only logged; onHandleIntent never resets it, so it
     * keeps summing across intents handled by the same instance.
     */
    long executeTime = 0;

    /**
     * Volatile because the upload, report and dialog callbacks write it while the worker thread
     * reads it in the wait loop.
     */
    volatile boolean thisOnceUploadHasFinshed = false;//这次上传时候是否完成，用作信号量判决

    /**
     * The system creates the service through this no-argument constructor; the worker thread gets
     * an empty name.
     */
    public NoteCacheUploadIntentService() {
        super("");
    }

    public NoteCacheUploadIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        ZhLog.logForNoteCahe("ppt翻页 结束同步开启上传笔记服务");
        // Cleared first so a true value left by an earlier intent cannot end this intent's wait at
        // once.
        thisOnceUploadHasFinshed = false;
        String taskId = intent.getStringExtra(PPT_UPLOAD_TASKID);
        String classroomName = intent.getStringExtra(PPT_CURRENT_CLASSROOMNAME);
        // Absent extras give 0; the sizes are passed unchanged to every reportToBusiness call.
        int teaAreaHeight = intent.getIntExtra(PPT_TEAAREAHEIGHT, 0);
        int teaAreaWidth = intent.getIntExtra(PPT_TEAAREAWIDTH, 0);
        // With an empty or missing task id no upload starts, so the flag is set at once and the
        // wait loop ends.
        if (!TextUtils.isEmpty(taskId)) {
            ArrayList<NoteCache> allNeedUploadNoteCache = NoteCacheDaoHelper.getInstance().queryAllNeedUploadNoteCache(taskId);
            // Nothing pending means nothing to report either, so the wait ends and no request is
            // made.
            if (Utils.isListEmpty(allNeedUploadNoteCache)) {
                thisOnceUploadHasFinshed = true;
            } else {
                NoteFileUploadManager.getInstance().uploadFile(allNeedUploadNoteCache, new NoteFileUploadManager.IUploadAllFinshListener() {
                    @Override
                    public void callBackUploadLoadFileResult(int failedCount) {
                        // The report is sent only when all batches uploaded with zero failures.
                        if (failedCount == 0) {
                            NoteCacheHttpRequestManager.getInstance().reportToBusiness(taskId, teaAreaHeight, teaAreaWidth);
                            // The report result comes back here: true finishes the wait and marks
                            // entries synced, false keeps waiting and asks the user.
                            NoteCacheHttpRequestManager.getInstance().setReportNoteCacheListener(result -> {
                                if (result) {
                                    thisOnceUploadHasFinshed = true;
                                    // Entries count as synced only after both the upload and the
                                    // report succeed, so a failed report leaves them for the next
                                    // query.
                                    NoteCacheDaoHelper.getInstance().updateNoteCacheHasSyncByTaskId(taskId);
                                    ZhLog.logForNoteCahe("哈哈哈，全部上传成功并上报成功");
                                } else {
                                    //上报失败时弹框，给用户重新上报的机会
                                    CommonNewInstanceDialogHelper.getInstance().setMsgContent(Utils.getContext().getResources().getString(R.string.note_cache_dialog_reportcontent, classroomName))
                                            .setFirstButtonText(Utils.getContext().getResources().getString(R.string.note_cache_firstbtn_value))
                                            .setSecButtonText(Utils.getContext().getResources().getString(R.string.note_cache_secbtn_value))
                                            .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                                                @Override
                                                public void firstButtonClick() {
                                                    // Giving up ends the wait without marking anything
                                                    // synced.
                                                    thisOnceUploadHasFinshed = true;
                                                }

                                                @Override
                                                public void secButtonClick() {
                                                    // The retry reports again and its result reaches the
                                                    // same listener, so this dialog can appear again
                                                    // while the loop keeps waiting.
                                                    NoteCacheHttpRequestManager.getInstance().reportToBusiness(taskId, teaAreaHeight, teaAreaWidth);
                                                }
                                            }).show(false);
                                    ZhLog.logForNoteCahe("上传成功，但是上报接口错误");
                                }
                            });
                        } else {
                            // With any failed upload this intent ends at once; the retry button
                            // does not continue it but starts the service anew.
                            thisOnceUploadHasFinshed = true;
                            CommonNewInstanceDialogHelper.getInstance().setMsgContent(Utils.getContext().getResources().getString(R.string.note_cache_dialog_uploaderror, classroomName, failedCount))
                                    .setFirstButtonText(Utils.getContext().getResources().getString(R.string.note_cache_firstbtn_value))
                                    .setSecButtonText(Utils.getContext().getResources().getString(R.string.note_cache_secbtn_value))
                                    .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                                        @Override
                                        public void firstButtonClick() {
                                        }

                                        @Override
                                        public void secButtonClick() {
                                            // The new start carries the same task id, classroom
                                            // name and sizes as this intent.
                                            StartServiceHelper.getInstance().startStopSyncUploadCacheService(taskId, classroomName, teaAreaHeight, teaAreaWidth);
                                        }
                                    }).show(false);
                            ZhLog.logForNoteCahe("哎呀有失败的....失败数量:" + failedCount);
                        }
                    }
                });
            }
        } else {
            thisOnceUploadHasFinshed = true;
        }
        //等待本次上传结果反馈后再结束服务
        while (!thisOnceUploadHasFinshed) {
            try {
                Thread.sleep(200);
                executeTime = executeTime + 200;
                ZhLog.logNoToSave("保证同步检测" + executeTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag here lets a wait loop still running on the worker thread end after the
        // service is destroyed.
        thisOnceUploadHasFinshed = true;
        ZhLog.logForNoteCahe("ppt翻页 server销毁");
    }

}
