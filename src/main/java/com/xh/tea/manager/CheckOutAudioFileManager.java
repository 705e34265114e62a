/*
 * Resolves a material's audio to a local file and reports through one observer. A recorded local
 * path, or a file already in the audio folder, plays at once; otherwise the URL is downloaded into
 * that folder. When the file is found by name or downloaded, its path is written back to the
 * material's database row so the next check takes the first branch.
 */
package com.xh.tea.manager;

import android.text.TextUtils;

import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.manager.DownloadFileManager;

import java.io.File;

/**
 * 检查音频是否已在本地：在则直接播放，不在则下载到音频目录并记录本地路径
 */
public class CheckOutAudioFileManager {
    private static final String TAG = "CheckOutAudioFile";
    /**
     * Volatile so that other threads see a fully constructed instance through the double-checked
     * lock in getInstance.
     */
    private static volatile CheckOutAudioFileManager instance;

    public static CheckOutAudioFileManager getInstance() {
        if (instance == null) {
            synchronized (CheckOutAudioFileManager.class) {
                if (instance == null) {
                    instance = new CheckOutAudioFileManager();
                }
            }
        }
        return instance;
    }

    private CheckOutAudioFileManager() {
    }

    /**
     * @param materialId 音频素材 id，下载完成后据此保存本地路径
     * @param audioUrl   线上地址
     * @param localPath  已记录的本地路径，可为空
     */
    public void checkLocalFile(String materialId, String audioUrl, String localPath, CheckOutResultObserver observer) {
        if (isFile(localPath)) {
            observer.onImmediatePlay(audioUrl, localPath);
            return;
        }
        if (TextUtils.isEmpty(audioUrl)) {
            observer.onDownloadFailed(-1, "音频地址为空");
            return;
        }
        // The file name is the last path segment without its query: "a/b/clip.mp3?t=1" gives
        // "clip.mp3", and a URL with no '/' uses the whole string.
        String fileName = audioUrl.substring(audioUrl.lastIndexOf('/') + 1);
        int query = fileName.indexOf('?');
        if (query >= 0) {
            fileName = fileName.substring(0, query);
        }
        String savePath = FilePathUtil.getAudioPath() + fileName;
        // 以前下载过但没记录路径
        if (isFile(savePath)) {
            MaterialInfoEntityDaoHelper.newInstance().updateAudioLocalUrl(materialId, savePath);
            observer.onImmediatePlay(audioUrl, savePath);
            return;
        }
        HLog.d(TAG, "checkLocalFile: 下载音频 " + audioUrl + " -> " + savePath);
        DownloadFileManager.getInstance().downloadFile(audioUrl, savePath, new DownloadFileManager.DownloadFileObserver() {
            @Override
            public void onStartDownload(boolean isSameUrl) {
                // isSameUrl is ignored and no argument is passed, so the observer's varargs array
                // is empty.
                observer.onDownloadStart();
            }

            @Override
            public void onDownloadSuccess(String path) {
                // Records the path the download reports, which the next check then receives as
                // localPath.
                MaterialInfoEntityDaoHelper.newInstance().updateAudioLocalUrl(materialId, path);
                observer.onDownloadSuccess(audioUrl, path);
            }

            @Override
            public void onDownloadFailed(int errorCode, String errorMessage) {
                observer.onDownloadFailed(errorCode, errorMessage);
            }

            @Override
            public void onDownloadProgress(int progress) {
                observer.onDownloadProgress(progress);
            }
        });
    }

    private static boolean isFile(String path) {
        // Null, empty, missing and directory paths all count as absent.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public interface CheckOutResultObserver {
        void onImmediatePlay(String audioUrl, String localUrl);

        /**
         * @param isFullScreenPopTip 第一个值为 true 时用全屏提示框
         */
        void onDownloadStart(boolean... isFullScreenPopTip);

        void onDownloadProgress(int percent);

        void onDownloadSuccess(String audioUrl, String localUrl);

        void onDownloadFailed(int code, String msg);
    }
}
