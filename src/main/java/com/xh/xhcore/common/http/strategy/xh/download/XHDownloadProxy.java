/*
 * Download parameters on top of the shared proxy: the local save path, a factory for the OkHttp
 * implementation, and stop(), which cancels a download through the base class's id-based cancel.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.common.http.XHDownloadTask;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;

/**
 * 下载的参数：下载地址与本地保存路径。
 */
public abstract class XHDownloadProxy<P extends XHDownloadProxy<P>> extends XHBaseProxy<P, XHRequestCallBack.XHDownloadCallBack> {

    protected String savePath;

    public static XHDownloadOkHttpProxy createOkHttp() {
        return new XHDownloadOkHttpProxy();
    }

    public P setSavePath(String savePath) {
        this.savePath = savePath;
        return self();
    }

    /**
     * 停止 task 记录的下载（task.getXhTaskId() 为 request().getId()），该下载以 failed 结束。
     */
    public void stop(XHDownloadTask task) {
        if (task != null) {
            // A null task is ignored; otherwise the stored id goes to the static cancel, which
            // also works for a request not yet registered.
            cancel(task.getXhTaskId());
        }
    }
}
