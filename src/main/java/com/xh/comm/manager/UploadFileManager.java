package com.xh.comm.manager;

import com.xh.business_module.log.HLog;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：文件上传统一管理类
 */

public class UploadFileManager {
    private static UploadFileManager instance;

    private UploadFileManager() {
    }

    public static UploadFileManager getInstance() {
        if (instance == null) {
            instance = new UploadFileManager();
        }
        return instance;
    }

    /**
     * 文件是否上传成功回调
     */
    public interface UploadFileResultObserver {
        /* 全部成功上传到服务器的结果集  */
        void onBatchSuccessCallBack(List<String> fileUrls);

        /* 上传过程中发生异常的回调 */
        void onFailedCallBack(String msg, int code, String failedFilePath);
    }

    /**
     * 批量上传文件
     *
     * @param localFilePaths              本地文件地址
     * @param uploadFileResultObserver    上传状态监听
     */
    public void batchUpload(List<String> localFilePaths, UploadFileManager.UploadFileResultObserver uploadFileResultObserver) {
        batchUpload(localFilePaths, uploadFileResultObserver, false);
    }

    /**
     * 批量上传文件
     *
     * @param localFilePaths              本地文件地址
     * @param uploadFileResultObserver    上传状态监听
     * @param isClearFile                 上传成功后是否删除本地文件
     */
    public void batchUpload(List<String> localFilePaths, UploadFileManager.UploadFileResultObserver uploadFileResultObserver, boolean isClearFile) {
        // Each batch hands its own list, URLs and observer from one upload to the next, so an
        // upload started meanwhile neither mixes into it nor takes its result. The caller's list is
        // kept, not a copy, so changes the caller makes during the batch affect which file is
        // uploaded next. The size of onlineFileUrls is also the index of the next file to upload.
        List<String> onlineFileUrls = new ArrayList<>();

        // With an empty list, nothing is uploaded and no callback fires.
        if (localFilePaths.size() > 0) {
            // Files upload one at a time; the next one starts only after the previous one
            // succeeds.
            singleUpload2(localFilePaths.get(0), isClearFile, localFilePaths, onlineFileUrls, uploadFileResultObserver);
        }
    }

    /**
     * 单个本地文件处理
     * @param localFileUrl 本地文件地址
     * @param isClearFile 是否清除本地文件
     */
    private void singleUpload2(final String localFileUrl, boolean isClearFile, List<String> localFilePaths, List<String> onlineFileUrls, UploadFileResultObserver uploadFileResultObserver) {
        //单个文件
        String url = "http://files.example/XHFileServer/file/upload/CA104004";
        HttpBaseUpload.httpUpload(url, localFileUrl, new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String msg, String tag, String fileUrl, String... lastTags) {
                HLog.d("jdoe", "图片上传 onSuccess: mUploadIndex=" + onlineFileUrls.size() + " fileNetUrl=" + fileUrl);
                // Added before the size check so the size points at the next file. For example,
                // with 3 files, after the second success the size is 2 and index 2 uploads next.
                onlineFileUrls.add(fileUrl);

                //删除已上传的本地文件
                if (isClearFile) {
                    // Deletion happens only after a successful upload; a failed delete is only
                    // logged.
                    boolean isDeleteSuccess = FileUtil.deleteFile(localFileUrl);
                    HLog.d("jdoe", "endConvert: 删除文件" + localFileUrl + (isDeleteSuccess ? "成功" : "失败"));
                }

                if (onlineFileUrls.size() < localFilePaths.size()) {
                    singleUpload2(localFilePaths.get(onlineFileUrls.size()), isClearFile, localFilePaths, onlineFileUrls, uploadFileResultObserver);//继续上传
                } else {
                    if (uploadFileResultObserver != null) {
                        uploadFileResultObserver.onBatchSuccessCallBack(onlineFileUrls);//文件全部上传成功
                    }
                }
            }

            @Override
            public void onProgress(double progressNum) {

            }

            @Override
            public void onFailed(String msg, int code, String failedFilePath) {
                // A failure ends the batch: the remaining files are not uploaded, and the URLs
                // collected so far are not reported.
                if (uploadFileResultObserver != null) {
                    uploadFileResultObserver.onFailedCallBack(msg, code, failedFilePath);//文件上传失败
                }
            }
        });
    }

    /**
     * 单个本地文件处理
     * @param localFileUrl 本地文件地址
     * @param uploadFileResultObserver 上传状态监听
     */
    public void singleUpload(final String localFileUrl, UploadFileResultObserver uploadFileResultObserver){
        singleUpload(localFileUrl, uploadFileResultObserver, false);
    }

    /**
     * 单个本地文件处理
     * @param localFileUrl 本地文件地址
     * @param uploadFileResultObserver 上传状态监听
     * @param isClearFile 是否清除本地文件
     */

    public void singleUpload(final String localFileUrl, UploadFileResultObserver uploadFileResultObserver, boolean isClearFile){
        HLog.d("singleUpload", "singleUpload: "+localFileUrl);
        //单个文件
        String url = "http://files.example/XHFileServer/file/upload/CA104004";
        HttpBaseUpload.httpUpload(url, localFileUrl, new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String msg, String tag, String fileUrl,String... lastTags) {
                //删除上传前的文件
                if (isClearFile) {
                    boolean isDeleteSuccess = FileUtil.deleteFile(localFileUrl);
                    HLog.d("jdoe", "endConvert: 删除文件" + localFileUrl + (isDeleteSuccess ? "成功" : "失败"));
                }

                if (uploadFileResultObserver != null) {
                    // A single upload is reported through the batch callback as a one-element list
                    // that cannot be modified.
                    uploadFileResultObserver.onBatchSuccessCallBack(Collections.singletonList(fileUrl));
                }
            }

            @Override
            public void onProgress(double progressNum) {

            }

            @Override
            public void onFailed(String msg, int code, String failedFilePath) {
                if (uploadFileResultObserver != null) {
                    uploadFileResultObserver.onFailedCallBack(msg, code, failedFilePath);//文件上传失败
                }
            }
        });
    }
}
