/*
 * Sits between an IClassRecordView and a BaseClassRecordModel supplied by the subclass. Each
 * request shows the view's progress and starts the model call. Each callback checks the view is
 * still attached, hides progress and forwards the result. It also updates a task's unscored count
 * in the local database on a background thread.
 */
package com.xh.business_module.classtrack.common;

import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.business_module.classtrack.common.manager.ThreadManager;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 查阅基类
 */
public abstract class BaseClassRecordPresenter<T extends IClassRecordView>
        extends XhBasePresenter<T> implements BaseClassRecordModel.ClassRecordCallback {

    public abstract BaseClassRecordModel getClassRecordModel();

    private String mTaskId;

    public void getTaskDetail(String taskId) {
        mTaskId = taskId;

        // With no view attached, the request is never sent.
        if (mView != null) {

            mView.showProgress();
            getClassRecordModel().getTaskDetail(taskId);
        }
    }

    public void getStuDetail(String taskId, int stuId) {
        if (viewIsNull()) {
            return;
        }
        mView.showProgress();
        getClassRecordModel().getStuDetail(taskId, stuId);
    }

    @Override
    public void getTaskFailed(int code, String exception, String httpMsg) {
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();
        mView.getClassRecordBeanFail();
        // The failure text is shown as a toast after the view has stopped its refresh spinner.
        ToastUtils.showShort(exception);
    }

    @Override
    public void getTaskSuccess(ClassRecordBean.Data data) {
        if (data == null) {
            return;
        }
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();
        mView.setClassRecordBean(data);
    }

    @Override
    public void getStuClassRecord(StuClassRecordDetailBean.Data data) {
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();
        mView.setStuClassRecordDetail(data);
    }


    /**
     * View是否为空
     */
    protected boolean viewIsNull() {
        return mView == null;
    }

    /**
     * 在子线程中更新数据库中该任务的未批改数
     */
    public void updateDateBaseUnscore(final String taskId) {
        // The database update runs on ThreadManager rather than the calling thread, and its result
        // isn't reported back.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TaskDetailDaoHelper.getInstance().updateUnscoreCount(taskId);
            }
        });


    }

}
