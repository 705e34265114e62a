/*
 * Callbacks through which a classroom resource download reports its stages: getting the resource
 * info, the progress dialog and percentage, success or error, decoding for archives, and an
 * already-downloaded resource.
 */
package com.xh.business_module.helper;

import com.xh.business_module.db.ResourceInfo;
import com.xh.commbean.MsgInfo;

/**
 * 下载课堂资源的各个阶段(都在主线程回调)
 */
public interface IDownLoadResourceListener {

    /** 获取到资源信息，开始下载 */
    void getResourceSuccess();

    /** 显示下载进度框 */
    void showDownLoadDialog(int... width);

    /** 下载进度 0-100 */
    void downLoadProgress(int progress);

    /**
     * 下载完成
     *
     * @param canRead true 表示是压缩包，接着会解压(showDecodeProgress ... callBackDecodeSuccessOrFaild)
     */
    void downLoadSuccess(boolean canRead);

    /**
     * Reports a failed download with its code and message.
     */
    void downLoadHasError(int code, String message);

    /** 开始解压 */
    void showDecodeProgress();

    void setDecodeProgressMsg(MsgInfo msgInfo);

    /** 解压结束(成功或失败) */
    void callBackDecodeSuccessOrFaild(MsgInfo msgInfo);

    void callBackException(String exceptionMes);

    /** 资源已经下载过了 */
    void pptFileHasExit(ResourceInfo resourceInfo);
}
