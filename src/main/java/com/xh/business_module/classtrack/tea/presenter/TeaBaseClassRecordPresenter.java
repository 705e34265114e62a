/*
 * Connects the teacher class-record view to its model. score shows progress and starts the
 * request; the model answers through scoreSuccess or scoreFail, which show a toast, hide progress
 * and forward the result to the view. When no view is attached, score sends nothing, while the
 * result handlers still show their toast but skip the view calls.
 */
package com.xh.business_module.classtrack.tea.presenter;

import com.xh.business_module.classtrack.common.BaseClassRecordModel;
import com.xh.business_module.classtrack.common.BaseClassRecordPresenter;
import com.xh.business_module.classtrack.tea.bean.TeaCorrectBean;
import com.xh.business_module.classtrack.tea.model.TeaBaseClassRecordModel;
import com.xh.business_module.classtrack.tea.ui.ITeaClassRecordView;
import com.xh.common.util.ToastUtils;

import java.util.List;

public class TeaBaseClassRecordPresenter extends BaseClassRecordPresenter<ITeaClassRecordView> implements TeaBaseClassRecordModel.TeaClassRecord {

    /**
     * Built during field initialisation with this presenter as callback, so every score result
     * returns here.
     */
    TeaBaseClassRecordModel mTeaClassRecordModel = new TeaBaseClassRecordModel(this);

    public void score(List<TeaCorrectBean> correctBeans, String taskId,String classRecordId) {
        // With no view attached, nothing is sent and no progress is shown.
        if (viewIsNull()){return;}
        mView.showProgress();
        mTeaClassRecordModel.teacherScore(correctBeans,taskId,classRecordId);
    }

    @Override
    public BaseClassRecordModel getClassRecordModel() {
        return mTeaClassRecordModel;
    }


    @Override
    public void scoreSuccess() {

        // The toast comes before the view check, so it appears even after the view has detached.
        ToastUtils.showShort("打分成功");
        if (viewIsNull()){return;}
        mView.hideProgress();
        mView.scoreSuccess();
    }

    @Override
    public void scoreFail() {
        // Same order as on success: toast first, then view updates only if a view is attached.
        ToastUtils.showShort("打分失败");
        if (viewIsNull())return;
        mView.hideProgress();
        mView.scoreFail();
    }
}
