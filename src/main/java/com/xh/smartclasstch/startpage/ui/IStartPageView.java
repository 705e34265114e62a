package com.xh.smartclasstch.startpage.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * The start page: told when the start request has ended, well or not.
 */
public interface IStartPageView extends IBaseView {
    void requestSuccess();

    void requestError(int code, String errorMsg);
}
