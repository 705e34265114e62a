package com.xh.smartclasstch.resourcecenter.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.xh.business_module.db.ResourceInfo;
import com.xh.commbean.MsgInfo;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

/**
 * The resource center screen as the presenter sees it. The presenter also drives the returned
 * SwipeRefreshLayout directly. getSearchContent must return URL-encoded text because it is put
 * into the query unchanged.
 */
public interface IResourceCenterView extends IBaseView {
    /**
     * new Data
     * @param isRefresh
     * @param newData
     */
    void callBackDataUpdateAdapter(boolean isRefresh,ArrayList<ResourceInfo> newData);

    /**
     * callBackHasError
     * @param errCode
     * @param msg
     */
    void callBackHasError(int errCode,String msg);

    /**
     * SwipeRefreshLayout
     * @return
     */
    SwipeRefreshLayout getSwipeRefreshLayout();

    /**
     * 资源下载成功
     */
    void downLoadSuccess();

    /**
     * 下载错误
     * @param code
     * @param msg
     */
    void downLoadError(int code,String msg);

    /**
     * 下载进度
     * @param progress
     */
    void onProgress(int progress);
    /**
     * 获取搜索内容
     * @return
     */
    String getSearchContent();

    /**
     * 资源已下载
     * @param resourceInfo
     */
    void resourceHasDownLoad(ResourceInfo resourceInfo);

    /**
     * 是否可以下载,显示下载Dialog
     */
    void canDownLoadShowDialog(int... msgId);

    /**
     * 设置解码进度
     * @param msgInfo
     */
    void setMessage(MsgInfo msgInfo);

    /**
     * 回调解码成功或失败
     * @param msgInfo
     */
    void callBackSuccessOrFaild(MsgInfo msgInfo);

    /**
     * Called when the download moves into decoding. Decode messages and the final result follow
     * through setMessage and callBackSuccessOrFaild.
     */
    void showDecodeProgress();
}
