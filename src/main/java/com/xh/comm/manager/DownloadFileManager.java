/*
 * Downloads one file in two stages: HttpGetDownload.getDownloadUrl first resolves the given
 * address to the one actually fetched, then an OkHttp-based download proxy saves that address to
 * localPath. Once the address is resolved, the observer learns whether it differs from the
 * original. Success with the saved path, failure with a code and message, and progress as an
 * integer percentage follow from the download. The download callbacks are set to run on the main
 * thread. No state is kept between calls apart from the lazily created shared instance.
 */
package com.xh.comm.manager;

import android.text.TextUtils;

import com.xh.common.http.HttpGetDownload;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;

/**
 * 描述：文件下载统一管理类
 */

public class DownloadFileManager {
    private static DownloadFileManager instance;

    private DownloadFileManager() {
    }

    public static DownloadFileManager getInstance() {
        if (instance == null) {
            instance = new DownloadFileManager();
        }
        return instance;
    }

    /**
     * 文件是否下载成功回调
     */
    public interface DownloadFileObserver {
        /**
         * 开始下载回调
         *
         * @param isSameUrl 当前下载的url是否与需下载的url相同
         */
        void onStartDownload(boolean isSameUrl);

        /**
         * 下载成功
         *
         * @param savePath 本地保存路径
         */
        void onDownloadSuccess(String savePath);

        /**
         * 下载失败
         *
         * @param errorCode    错误码
         * @param errorMessage 错误信息
         */
        void onDownloadFailed(int errorCode, String errorMessage);

        /**
         * @param progress 下载进度（百分比）
         */
        void onDownloadProgress(int progress);
    }

    /**
     * 文件下载
     *
     * @param onlineUrl              要下载的网络地址
     * @param localPath              保存的本地路径地址
     * @param downloadFileObserver   下载状态监听
     */
    public void downloadFile(String onlineUrl, String localPath, DownloadFileObserver downloadFileObserver) {
        HttpGetDownload.getDownloadUrl(onlineUrl, new HttpGetDownload.BaseGetDownloadCallBack() {
            @Override
            public void onSuccess(String url) {
                if (downloadFileObserver != null) {
                    // TextUtils.equals also counts two null strings as equal, so a null original
                    // and a null resolved URL report true.
                    downloadFileObserver.onStartDownload(TextUtils.equals(onlineUrl,url));
                }

                ((XHDownloadOkHttpProxy) ((XHDownloadOkHttpProxy) XHDownloadProxy.createOkHttp().setUrl(url)
                        .setConnectTimeout(5 * 1000L)
                        .setReadTimeout(5 * 1000L)
                        .setWriteTimeout(5 * 1000L)
                        .setSavePath(localPath)
                        .setExchangeToMainThread(true))//设置下载回调执行在主线程
                        .setCallback(new XHRequestCallBack.XHDownloadCallBack() {
                            @Override
                            public void success(String localFile) {
                                if (downloadFileObserver != null) {
                                    downloadFileObserver.onDownloadSuccess(localFile);
                                }
                            }

                            @Override
                            public void failed(int error, String errorMsg) {
                                if (downloadFileObserver != null) {
                                    downloadFileObserver.onDownloadFailed(error, errorMsg);
                                }
                            }

                            @Override
                            public void onProgress(int index, double total, double progress, String localFile) {
                                // Keeps the base class's progress handling before forwarding.
                                super.onProgress(index, total, progress, localFile);
                                if (downloadFileObserver != null) {
                                    // Multiplies before dividing in double arithmetic; for example
                                    // 2,500,000 of 10,000,000 bytes gives 25. With a total of 0
                                    // the result is NaN or infinity, which the int cast turns into
                                    // 0 or Integer.MAX_VALUE.
                                    downloadFileObserver.onDownloadProgress((int) (progress * 100 / total));
                                }
                            }
                        })).request();
            }
        });
    }
}
