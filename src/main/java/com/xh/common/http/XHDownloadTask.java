/*
 * Handle for one download that pairs its request id with a cancel flag. The flag is volatile, so a
 * cancel set on one thread is seen by the thread doing the download.
 */
package com.xh.common.http;

/**
 * 一次下载的句柄：下载请求的id，以及是否被用户强制取消
 */
public class XHDownloadTask {

    private int xhTaskId;
    private volatile boolean forceCancel;

    public int getXhTaskId() {
        return xhTaskId;
    }

    public void setXhTaskId(int xhTaskId) {
        this.xhTaskId = xhTaskId;
    }

    public boolean isForceCancel() {
        return forceCancel;
    }

    public void setForceCancel(boolean forceCancel) {
        this.forceCancel = forceCancel;
    }
}
