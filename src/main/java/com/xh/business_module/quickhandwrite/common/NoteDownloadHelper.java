/*
 * Loads a quick-handwriting note's text, either from a cached file when one exists and is
 * non-empty, or by downloading it to that same path. A static isDownloading flag lets only one
 * load run at a time. The flag and the progress dialog are reset on each completion path before
 * the listener hears the result.
 */
package com.xh.business_module.quickhandwrite.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;

import frame.utils.FileUtil;

import java.io.File;

public class NoteDownloadHelper {

    /**
     * Shared by all callers; set when a load starts and cleared on success or failure.
     */
    private static boolean isDownloading;

    @SuppressLint("CheckResult")
    public static void readNoteFile(String url, String name, NoteDownloadListener listener) {
        // A call made while a load is running returns at once, and its listener is never called.
        if (isDownloading) {
            return;
        }
        // The same name always maps to the same file, which serves both as the cache and as the
        // download target.
        String noteFilePath = FilePathUtil.getQuickWriteNotePath() + "/" + name;
        File noteFile = new File(noteFilePath);
        CommonDialogHelper.getInstance().showProgress();
        isDownloading = true;
        // A zero-length file counts as absent and is downloaded again.
        if (noteFile.exists() && noteFile.length() > 0) {
            HLog.d("NoteDownloadHelper", "加载本地笔记文件 " + noteFilePath);
            new AbstractRxAsyncTask<String>() {

                @Override
                protected String call() {
                    String note = FileUtil.readFile(noteFilePath);
                    return note;
                }

                @Override
                protected void onResult(String note) {
                    HLog.d("NoteDownloadHelper", "本地文件笔记: note: " + note);
                    CommonDialogHelper.getInstance().hideProgress();
                    isDownloading = false;
                    if (listener != null) {
                        listener.onSuccess(note);
                    }
                }
            }.execute();
            return;
        }
        HLog.d("NoteDownloadHelper", "下载文件url " + url);
        // Connect, read and write timeouts are each 5000 ms. Callbacks are not exchanged to the
        // main thread, which is why the listener calls below are posted with runOnUiThread of the
        // top activity.
        XHDownloadProxy.createOkHttp()
                .setUrl(url)
                .setConnectTimeout(5000 * 1L)
                .setReadTimeout(5000 * 1L)
                .setWriteTimeout(5000 * 1L)
                .setSavePath(noteFilePath)
                .setExchangeToMainThread(false)
                .setCallback(new XHRequestCallBack.XHDownloadCallBack() {
                    @Override
                    public void success(String filePath) {
                        String note = FileUtil.readFile(filePath);
                        HLog.d("NoteDownloadHelper", "下载文件成功 filePath " + filePath + " note : " + note);
                        // Empty content is treated as a failure with code -1. That path deletes
                        // the saved file and reports through onFailed.
                        if (TextUtils.isEmpty(note)) {
                            failed(-1, "文件内容为空!");
                            return;
                        }
                        CommonDialogHelper.getInstance().hideProgress();
                        isDownloading = false;
                        ContextMessage.getTopActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(note);
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(final int code, final String msg) {
                        HLog.d("NoteDownloadHelper", "下载文件失败code: " + code + " msg: " + msg);
                        CommonDialogHelper.getInstance().hideProgress();
                        isDownloading = false;
                        // Deleting the saved file keeps a partial download from being taken as a
                        // cached note on the next call.
                        FileUtil.deleteFile(noteFilePath);
                        ContextMessage.getTopActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailed(code, msg);
                                }
                            }
                        });
                    }
                })
                .request();
    }

    /**
     * Lets callers check whether a load is in flight, since readNoteFile silently ignores calls
     * made during one.
     */
    public static boolean isDownloading() {
        return isDownloading;
    }

    public interface NoteDownloadListener {
        void onSuccess(String note);

        void onFailed(int code, String msg);
    }

}
