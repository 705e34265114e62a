/*
 * Connects the start page view to its model. initStartPage starts the model's request, and the
 * model calls back into callBackRequest, which picks the view method to call. The constructor
 * builds the model with this presenter, so the two hold references to each other.
 */
package com.xh.smartclasstch.startpage.presenter.impl;

import com.xh.smartclasstch.startpage.model.IStartPageModel;
import com.xh.smartclasstch.startpage.model.impl.StartPageModel;
import com.xh.smartclasstch.startpage.presenter.IStartPagePresenter;
import com.xh.smartclasstch.startpage.ui.IStartPageView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class StartPagePresenter extends XhBasePresenter<IStartPageView> implements IStartPagePresenter {
    private IStartPageModel iStartPageModel;
    private IStartPageView mIStartPageView;

    public StartPagePresenter(IStartPageView mIStartPageView) {
        this.mIStartPageView = mIStartPageView;
        this.iStartPageModel = new StartPageModel(this);
    }

    @Override
    public void initStartPage() {
        iStartPageModel.requestStartPage();
    }

    @Override
    public void callBackRequest(int errorCode, String errorMsg) {
        // 0 means success. The model passes a non-200 response code on, so those reach
        // requestError.
        if (errorCode == 0) {
            mIStartPageView.requestSuccess();
        } else {
            // Both failed requests and non-200 server codes end here; for a non-200 code errorMsg
            // is an empty string.
            mIStartPageView.requestError(errorCode,errorMsg);
        }
    }
}
