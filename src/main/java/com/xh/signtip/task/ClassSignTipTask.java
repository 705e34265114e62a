/*
 * Shows a sign reminder on the activity currently in front. Display, countdown and page switching
 * are delegated to one ShowSignTipTask, which is created lazily and kept until clearAll.
 */
package com.xh.signtip.task;

import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.signtip.bean.TipSignBean;

/**
 * 在当前页面展示签到提醒
 */
public class ClassSignTipTask {

    private TipSignBean tipSignBean;
    private ShowSignTipTask mSignTipTask;


    public void showSignTip(TipSignBean tipSignBean, String classroomId, ShowSignTipTask.OnSignTipListener onSignTipListener) {
        if (mSignTipTask == null) {
            mSignTipTask = new ShowSignTipTask();
        }
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        // With no current activity nothing is shown, and the stored bean is left as it was.
        if (baseActivity == null) {
            HLog.d("SignTipManager", "doSignTip: 无页面，不展示");
            return;
        }
        this.tipSignBean = tipSignBean;
        mSignTipTask.showSignDialog(baseActivity, classroomId, tipSignBean, onSignTipListener);
    }

    /**
     * 切换课堂更新
     */
    public void updateClassroomId(String classroomId) {
        if (mSignTipTask != null) {
            mSignTipTask.updateClassroomId(classroomId);
        }
    }

    public TipSignBean getTipSignBean() {
        return tipSignBean;
    }

    public void clearAll() {
        if (mSignTipTask != null) {
            mSignTipTask.clearAll();
        }
        // After clearing, the next showSignTip builds a fresh ShowSignTipTask.
        mSignTipTask = null;
    }


}
