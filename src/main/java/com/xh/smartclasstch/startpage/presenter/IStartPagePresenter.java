package com.xh.smartclasstch.startpage.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Starts the start request; the model answers through callBackRequest (0 means success).
 */
public interface IStartPagePresenter extends IBasePresenter {
    void initStartPage();

    void callBackRequest(int errorCode, String errorMsg);
}
