/*
 * Uploads a list of note cache entries to the file server in batches of at most five.
 * Lists.partition splits the list, and each batch starts all its uploads together. When every
 * upload in a batch has reported success or failure, the private once-listener adds that batch's
 * failures to a running total and starts the next batch. After the last batch, the total goes to
 * the caller's all-finish listener. A successful upload stores the server path and upload status 1
 * on its entry and saves it; counters, batch index and listener are singleton fields reset by each
 * run and batch.
 */
package com.xh.business_module.notemanager;

import com.google.common.collect.Lists;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;

import java.util.List;

/**
 * <b>function:</b>笔记上传管理-支持多文件并发上传
 * <p>
 */
public class NoteFileUploadManager<T> {
    /**
     * Shared instance; all run state lives in its fields.
     */
    private static NoteFileUploadManager noteFileUploadManager;
    /**
     * Replaced on each uploadFile call so it closes over that run's batches and all-finish
     * listener.
     */
    private IUploadOnceFinshListener uploadOnceFinshListener;
    /**
     * Counts both successes and failures in the current batch; the batch ends when it equals the
     * batch size.
     */
    private int onceExecuteFinshCount = 0;//一批上传完成的数量
    private int onceExecuteFailedCount = 0;//一批上传失败的数量

    /**
     * Reset at the start of each run and handed to the all-finish listener after the last batch.
     */
    private int uploadFinshAllFildCount = 0;//所有批次上传失败的总数

    /**
     * Batch size: 12 files go out as batches of 5, 5 and 2.
     */
    private final static int ONCE_MAX_UPLOAD_NUM = 5;
    /**
     * Index of the batch in flight, advanced by the once-listener.
     */
    private int uploadDefaultIndex = 0;

    //设置一批回调监听
    private void setUploadOnceFinshListener(IUploadOnceFinshListener uploadOnceFinshListener) {
        this.uploadOnceFinshListener = uploadOnceFinshListener;
    }

    public static synchronized NoteFileUploadManager getInstance() {
        if (noteFileUploadManager == null) {
            synchronized (NoteFileUploadManager.class) {
                if (noteFileUploadManager == null) {
                    noteFileUploadManager = new NoteFileUploadManager();
                }
            }
        }
        return noteFileUploadManager;
    }

    //上传文件
    public void uploadFile(List<T> fileList, IUploadAllFinshListener allFinshListener) {
        ZhLog.logForNoteCahe("总共要上传文件个数:" + fileList.size());
        // Consecutive sublists of at most five entries; only the last can be shorter.
        List<List<T>> partition = Lists.partition(fileList, ONCE_MAX_UPLOAD_NUM);
        final int currentPartiontIndex = partition.size();
        ZhLog.logForNoteCahe("分割文件size:" + partition.size());
        uploadDefaultIndex = 0;
        uploadFinshAllFildCount = 0;
        // An empty list gives no batches, so no upload runs and the all-finish listener is never
        // called.
        if (currentPartiontIndex > 0) {
            uploadFileToFileServer(uploadDefaultIndex, partition.get(uploadDefaultIndex));
            //单次上传完毕后回调
            setUploadOnceFinshListener((index, onceExecuteFailedCount) -> {
                uploadFinshAllFildCount += onceExecuteFailedCount;
                // With 3 batches, index 2 equals 3 - 1 and reports the total; smaller indexes
                // start the next batch.
                if (index == currentPartiontIndex - 1) {
                    if (allFinshListener != null) {
                        allFinshListener.callBackUploadLoadFileResult(uploadFinshAllFildCount);
                    }
                } else {
                    uploadDefaultIndex++;
                    uploadFileToFileServer(uploadDefaultIndex, partition.get(uploadDefaultIndex));
                }
            });
        }
    }

    //单次上传最大数量操作
    private void uploadFileToFileServer(int index, List<T> list) {
        // Batch size that both callbacks compare the finish count against.
        int allSize = list.size();
        onceExecuteFinshCount = 0;
        onceExecuteFailedCount = 0;
        for (int i = 0; i < allSize; i++) {
            // Entries are cast to NoteCache, so the list must hold NoteCache objects whatever T
            // is.
            NoteCache noteCache = (NoteCache) list.get(i);
            String localPath = noteCache.getLocalPath();
            String url = "http://files.example/FileServer/file/upload/CA104004";
            HttpBaseUpload.httpUpload(url, localPath, new RequestCallBack.UploadListener() {
                @Override
                public void onSuccess(String requestTag, String msg, String serverPath, String... extra) {
                    //存储服务器地址和本地地址的对应关系
                    noteCache.setServerPath(serverPath);
                    // Status 1 records in the database that this file reached the server.
                    noteCache.setUploadStatus(1);
                    NoteCacheDaoHelper.getInstance().updateNoteCache(noteCache);

                    onceExecuteFinshCount++;
                    ZhLog.logForNoteCahe("上传文件成功: once: allsize-->" + onceExecuteFinshCount + ":" + allSize + "  路径:" + serverPath);
                    // The batch completes when its last upload returns: a batch of 5 with one
                    // failure calls back with (index, 1) after the fifth result.
                    if (onceExecuteFinshCount == allSize) {
                        if (uploadOnceFinshListener != null) {
                            uploadOnceFinshListener.executeFinshCallBack(index, onceExecuteFailedCount);
                        }
                    }
                }

                @Override
                public void onProgress(double progress) {
                }

                @Override
                public void onFailed(String requestTag, int code, String msg) {
                    // A failed entry is counted but not updated, so its database row keeps its
                    // earlier upload status.
                    onceExecuteFailedCount++;
                    onceExecuteFinshCount++;
                    if (onceExecuteFinshCount == allSize) {
                        if (uploadOnceFinshListener != null) {
                            uploadOnceFinshListener.executeFinshCallBack(index, onceExecuteFailedCount);
                        }
                    }
                    ZhLog.logForNoteCahe("ppt翻页 上传文件失败不做更新: 路径:" + "errorCode：" + code + " errorStr:" + msg);
                }
            });
        }
    }

    //单次上传完毕回调
    private interface IUploadOnceFinshListener {
        /**
         * Called once per batch with that batch's index and failure count.
         */
        void executeFinshCallBack(int index, int onceExecuteFailedCount);
    }

    //所有上传完毕回调
    public interface IUploadAllFinshListener {
        /**
         * Receives the failure total over all batches; 0 means every file uploaded.
         */
        void callBackUploadLoadFileResult(int uploadFinshAllFildCount);
    }
}
