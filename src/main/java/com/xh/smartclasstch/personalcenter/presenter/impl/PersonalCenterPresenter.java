/*
 * Connects the personal-center view to its model for nickname edits. Each request shows the view's
 * progress indicator and then hands the name to the model. The model later calls updateSuccess or
 * callBackHasError, and both of those hide the indicator again before updating the view.
 */
package com.xh.smartclasstch.personalcenter.presenter.impl;

import com.xh.smartclasstch.personalcenter.model.IPersonalCenterModel;
import com.xh.smartclasstch.personalcenter.model.impl.PersonalCenterModel;
import com.xh.smartclasstch.personalcenter.presenter.IPersonalCenterPresenter;
import com.xh.smartclasstch.personalcenter.ui.IPersonalCenterView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class PersonalCenterPresenter extends XhBasePresenter<IPersonalCenterView> implements IPersonalCenterPresenter{
    private IPersonalCenterView personalCenterView;
    private IPersonalCenterModel personalCenterModel;

    public PersonalCenterPresenter(IPersonalCenterView personalCenterView) {
        this.personalCenterView = personalCenterView;
        // The model keeps this presenter as its callback target, so it is created here with this.
        personalCenterModel = new PersonalCenterModel(this);
    }

    @Override
    public void updateNickName(String newNickName) {
        personalCenterView.showProgress();
        personalCenterModel.updateNickName(newNickName);
    }

    @Override
    public void callBackHasError(int code, String errorMessage) {
        personalCenterView.hideProgress();
        // Code and message are joined with no separator, so code 500 with "error" shows
        // "500error".
        personalCenterView.showToast(code + errorMessage);
    }

    @Override
    public void updateSuccess() {
        personalCenterView.hideProgress();
        personalCenterView.updateSuccess();
    }
}
