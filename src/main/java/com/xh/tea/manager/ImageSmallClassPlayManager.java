/*
 * Plays the micro-lesson recording attached to an image list item. When the item has no usable
 * local file, the recording is fetched from the teacher side with StuFtpManager while a progress
 * dialog shows. The result is handled on the main thread: the local path is stored on the item,
 * the listener is told, and RecordManager previews the file on the current activity. When the
 * local file exists, it is played at once. A saved local copy is reused without downloading. The
 * listener is kept in a field until clear() drops it.
 */
package com.xh.tea.manager;

import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.ftp.StuFtpManager;
import com.xh.microclass.RecordManager;
import com.xh.tea.bean.req.ImageRecordReqBean;

import frame.utils.FileUtil;

import java.io.File;

/**
 *
 * 类名：
 * <p>
 * 类功能：
 * 老师端点击图文列表点击微课播放
 */

public class ImageSmallClassPlayManager {

    /**
     * Replaced by each playRecord call and nulled by clear(). The download branch reads it only
     * when the download finishes, so calling clear() first skips the notification but the preview
     * still runs.
     */
    private SmallClassClickListener mSmallClassClickListener;

    public void playRecord(int position, ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo,
                           SmallClassClickListener listener) {

        this.mSmallClassClickListener = listener;
        // A null item makes playRecord a no-op.
        if (imageSmallClassInfo != null) {
            String fileUrl = imageSmallClassInfo.getFileUrl();
            String filePath = imageSmallClassInfo.getFilePath();
            // An empty path and a path whose file no longer exists both take the download route.
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                //本地文件不存在时从ftp 下载后播放
                if (TextUtils.isEmpty(fileUrl)) {
                    ToastUtils.showShort("文件地址异常");
                    return;
                }
                // When this check returns true, playback is abandoned here before any dialog is
                // shown.
                if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                    return;
                }
                CommonDialogHelper.getInstance().showProgress();
                // showProgress comes before the download. The completion handler always posts
                // hideProgress, on success and on failure.
                downSmallClass(imageSmallClassInfo.getFileUrl(), FilePathUtil.getImageSmallClassPath(), (isSuccess, filePath1, errorMsg) -> {
                    // UI work from the download result is posted to the main thread through
                    // ViewHandler.runOnMain.
                    ViewHandler.runOnMain(() -> {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (isSuccess) {
                            // Storing the downloaded path on the item means the next playRecord
                            // for it takes the local branch.
                            imageSmallClassInfo.setFilePath(filePath1);
                            HLog.d("tag", "下载后播放地址: " + filePath1);
                            if (mSmallClassClickListener != null) {
                                mSmallClassClickListener.onSmallClassPlay(position, imageSmallClassInfo, true);
                            }
                            BaseActivity topAct = AppManager.getAppManager().currentActivity();
                            RecordManager.getInstance().previewRecord(topAct, filePath1);
                        } else {
                            ToastUtils.showShort("微课下载失败! " + errorMsg);
                        }
                    });
                });
            } else {
                HLog.d("tag", "播放地址: " + filePath);
                if (mSmallClassClickListener != null) {
                    mSmallClassClickListener.onSmallClassPlay(position, imageSmallClassInfo, false);
                }
                BaseActivity topAct = AppManager.getAppManager().currentActivity();
                RecordManager.getInstance().previewRecord(topAct, filePath);

            }
        }

    }

    private void downSmallClass(String mFileUrl, String savePath, OnDownResultListener listener) {
        // The saved name is FileUtil.getFileName of the URL, a dot, then FileUtil.getFileExtension
        // of the URL, placed under savePath.
        String fileName = FileUtil.getFileName(mFileUrl) + "." + FileUtil.getFileExtension(mFileUrl);
        String saveFilePath = savePath + File.separator + fileName;
        File file = new File(saveFilePath);
        // An existing file counts as a successful download, and the listener is called at once on
        // the calling thread.
        if (file.exists()) {
            if (listener != null) {
                listener.onDownResult(true, saveFilePath, "");
            }
            return;
        }
        StuFtpManager.getInstance().downloadFromTeacher(saveFilePath,
                "record", mFileUrl, false, new StuFtpManager.BaseFtpDownloadCallBack() {
                    @Override
                    public void onSuccess(String savePath) {
                        HLog.d("DownSmallClassTask", "success: savePath = " + savePath);
                        if (listener != null) {
                            // Reports the locally built saveFilePath. The savePath given to
                            // onSuccess is only logged.
                            listener.onDownResult(true, saveFilePath, saveFilePath);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // The base class handling runs first, then the failure is passed on with a
                        // null path.
                        super.onFailed(errorCode, errorMsg);
                        if (listener != null) {
                            listener.onDownResult(false, null, errorMsg);
                        }
                    }
                });
    }

    public interface SmallClassClickListener {
        /**
         * fromDown is true when the file came through the download route, including a hit on an
         * already saved copy, and false when the item's own path was played.
         */
        void onSmallClassPlay(int position, ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo, boolean fromDown);
    }

    public void clear() {
        // Dropping the listener stops callbacks from downloads still in progress, but the preview
        // still opens when they finish.
        mSmallClassClickListener = null;
    }

    public interface OnDownResultListener {
        /**
         * On success downUrl holds the local file path; on failure it is null and errorMsg carries
         * the FTP error text.
         */
        void onDownResult(boolean isSuccess, String downUrl, String errorMsg);
    }
}
