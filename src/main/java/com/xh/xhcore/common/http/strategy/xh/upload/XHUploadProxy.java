/*
 * Upload parameters on top of the shared proxy: the local file path, the server-side directory
 * segments, and a factory for the OkHttp implementation.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;

import java.util.List;

/**
 * 上传的参数：本地文件和上传地址，以及服务端保存目录（aliyunExtraPath 各段以 "/" 连接）。
 */
public abstract class XHUploadProxy<P extends XHUploadProxy<P>> extends XHBaseProxy<P, XHRequestCallBack.XHUploadCallBack> {

    protected String localPath;
    /**
     * Joined with "/" into the "path" form field; null or empty means no field is sent.
     */
    protected List<String> aliyunExtraPath;

    public static XHUploadOkHttpProxy createOkHttp() {
        return new XHUploadOkHttpProxy();
    }

    public P setLocalPath(String localPath) {
        this.localPath = localPath;
        return self();
    }

    public P setAliyunExtraPath(List<String> aliyunExtraPath) {
        this.aliyunExtraPath = aliyunExtraPath;
        return self();
    }
}
