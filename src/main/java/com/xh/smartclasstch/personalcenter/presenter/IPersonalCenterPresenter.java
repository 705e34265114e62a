/*
 * Lets the view send nickname edits to the presenter, and lets the model report success or failure
 * back to it.
 */
package com.xh.smartclasstch.personalcenter.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IPersonalCenterPresenter extends IBasePresenter {
    void updateNickName(String nickName);
    void callBackHasError(int code, String errorMessage);

    void updateSuccess();
}
