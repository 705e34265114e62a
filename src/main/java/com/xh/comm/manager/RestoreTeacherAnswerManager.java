/*
 * Makes a teacher's answer usable on the device. init may first copy online values into the stored
 * answer, then writes the keyboard text to a file and keeps stroke and image values that are not
 * http or https addresses as they are. It starts one download for each value that is such an
 * address. A per-call Result counts those downloads, and when the last one ends it hands the bean
 * to the observer as a success, or as a failure carrying the last error.
 */
package com.xh.comm.manager;

import android.text.TextUtils;

import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Brings the teacher's answer of a task to this device: the handwriting stroke file and the
 * picture are downloaded, the keyboard text is written to a file, and the local paths are stored
 * in the bean's local params. The observer then gets the bean to save.
 */
public class RestoreTeacherAnswerManager {
    private static final String TAG = "RestoreTeacherAnswer";
    private static RestoreTeacherAnswerManager instance;

    /**
     * One of the two is called once all downloads of an init have ended; with no observer nothing
     * is called.
     */
    public interface IRestoreTeacherAnswerObserver {
        void onDownloadSuccess(SimpleTeaAnswerBean answerBean);

        void onDownloadFailed(SimpleTeaAnswerBean answerBean, String errMsg);
    }

    public static RestoreTeacherAnswerManager getInstance() {
        if (instance == null) {
            instance = new RestoreTeacherAnswerManager();
        }
        return instance;
    }

    private RestoreTeacherAnswerManager() {
    }

    /**
     * @param isNew      true when answerBean was just stored (it is also newAnswerBean); false when
     *                   a stored answer gets the online values of newAnswerBean
     * @param answerBean the stored answer; its local params are filled and it is handed back
     */
    public void init(boolean isNew, SimpleTeaAnswerBean answerBean, SimpleTeaAnswerBean newAnswerBean, IRestoreTeacherAnswerObserver observer) {
        // When isNew is true the bean already holds the online values. Otherwise the board size,
        // image, strokes and keyboard text of newAnswerBean replace the stored ones before
        // anything is restored.
        if (!isNew && newAnswerBean != null && newAnswerBean != answerBean) {
            answerBean.setBoardWidth(newAnswerBean.getBoardWidth());
            answerBean.setBoardHeight(newAnswerBean.getBoardHeight());
            answerBean.setImageUrl(newAnswerBean.getImageUrl());
            answerBean.setTeaHandWritingStokes(newAnswerBean.getTeaHandWritingStokes());
            answerBean.setTeaKeyBoardContent(newAnswerBean.getTeaKeyBoardContent());
        }
        // The folder key is the task id, or the database id when there is none: an empty task id
        // with id 42 gives "42".
        String catalogId = !TextUtils.isEmpty(answerBean.getTaskId()) ? answerBean.getTaskId() : String.valueOf(answerBean.getId());
        String keyboardPath = FilePathUtil.getTeacherKeyboardAnswerFileRoot(catalogId);
        String content = answerBean.getTeaKeyBoardContent();
        // This runs synchronously before any download, so the keyboard param is set before the
        // observer hears anything. It holds the file path on success, and "" when there is no text
        // or the write fails.
        answerBean.setLocalKeyboardParams(TextUtils.isEmpty(content) ? "" : (writeText(keyboardPath, content) ? keyboardPath : ""));

        String strokes = answerBean.getTeaHandWritingStokes();
        String image = answerBean.getImageUrl();
        boolean downloadStrokes = Utils.isOnlineUrl(strokes);
        boolean downloadImage = Utils.isOnlineUrl(image);
        // A value that is not an online address is kept as the local value, with null becoming "".
        if (!downloadStrokes) {
            answerBean.setLocalHandWritingParams(strokes == null ? "" : strokes);
        }
        if (!downloadImage) {
            answerBean.setLocalImageParams(image == null ? "" : image);
        }
        // pending is the number of downloads, from 0 to 2: online strokes with a local image give
        // 1.
        Result result = new Result(answerBean, observer, (downloadStrokes ? 1 : 0) + (downloadImage ? 1 : 0));
        // With nothing to fetch, the observer hears success at once on the calling thread.
        if (result.pending == 0) {
            result.finish();
            return;
        }
        if (downloadStrokes) {
            download(strokes, FilePathUtil.getTeacherHandwritingAnswerFileRoot(catalogId), result, true);
        }
        if (downloadImage) {
            // The image goes into the folder of the handwriting file, named from the URL path
            // without its query: "…/pic.png?v=2" becomes image_pic.png.
            String name = new File(stripQuery(image)).getName();
            String imagePath = new File(FilePathUtil.getTeacherHandwritingAnswerFileRoot(catalogId)).getParent() + File.separator + "image_" + name;
            download(image, imagePath, result, false);
        }
    }

    private static String stripQuery(String url) {
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }

    private void download(String url, String localPath, Result result, boolean isStrokes) {
        // The folder must exist before the download writes into it.
        new File(localPath).getParentFile().mkdirs();
        DownloadFileManager.getInstance().downloadFile(url, localPath, new DownloadFileManager.DownloadFileObserver() {
            @Override
            public void onStartDownload(boolean isSameUrl) {
            }

            @Override
            public void onDownloadSuccess(String savePath) {
                // Stores the path the download reports as saved.
                if (isStrokes) {
                    result.answerBean.setLocalHandWritingParams(savePath);
                } else {
                    result.answerBean.setLocalImageParams(savePath);
                }
                result.onOneEnd(null);
            }

            @Override
            public void onDownloadFailed(int errorCode, String errorMessage) {
                HLog.d(TAG, "onDownloadFailed: url=" + url + " code=" + errorCode + " msg=" + errorMessage);
                // A failed part leaves that local param as the bean already had it. A null message
                // becomes "下载失败 " plus the code.
                result.onOneEnd(errorMessage == null ? ("下载失败 " + errorCode) : errorMessage);
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        });
    }

    private static boolean writeText(String path, String text) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts the downloads of one answer; the observer is told once all of them ended.
     */
    private static class Result {
        private final SimpleTeaAnswerBean answerBean;
        private final IRestoreTeacherAnswerObserver observer;
        /**
         * Set to the full count before any download starts, so a quick first callback cannot bring
         * it to zero early.
         */
        private int pending;
        /**
         * Holds the last error reported; it stays null while every download succeeds.
         */
        private String errMsg;

        Result(SimpleTeaAnswerBean answerBean, IRestoreTeacherAnswerObserver observer, int pending) {
            this.answerBean = answerBean;
            this.observer = observer;
            this.pending = pending;
        }

        /**
         * Synchronized so that two callbacks ending together cannot both read the same count and
         * lose a decrement.
         */
        synchronized void onOneEnd(String error) {
            if (error != null) {
                errMsg = error;
            }
            pending--;
            if (pending == 0) {
                finish();
            }
        }

        void finish() {
            // Without an observer the bean's local params are still filled, but nobody is told.
            if (observer == null) {
                return;
            }
            if (errMsg == null) {
                observer.onDownloadSuccess(answerBean);
            } else {
                observer.onDownloadFailed(answerBean, errMsg);
            }
        }
    }
}
