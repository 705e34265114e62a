/*
 * Mediates between a desktop tool-menu view and its model. queryAllMenus asks the model for the
 * menu entries, and the model is expected to call back callBackAllMenus, which hands the list to
 * the view for its adapter. processingBusiness records a collection event for the chosen tool
 * number, then opens the matching creation dialog, routed screen or task through shared managers.
 * The model's error and phrase-creation callbacks hide the view's progress and show a toast, but
 * only while the base presenter's mView is set.
 */
package com.xh.smartclasstch.desktop.presenter.impl;

import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.manager.CommonTaskCreateManager;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.smartclasstch.desktop.model.IFunctionLeftChildToolsModel;
import com.xh.smartclasstch.desktop.model.impl.FunctionLeftChildToolsModel;
import com.xh.smartclasstch.desktop.presenter.IFunctionLeftChildToolsPresenter;
import com.xh.smartclasstch.desktop.ui.IFunctionLeftChildToolsView;
import com.xh.smartclasstch.desktop.ui.impl.ClassResourcePptDialog;
import com.xh.tea.manager.DialogFragmentManager;
import com.xh.tea.word.CreateWordDialogFragment;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;

/**
 * 教师桌面
 * 功能模块 P 层
 */
public class FunctionLeftChildToolsPresenter extends XhBasePresenter<IFunctionLeftChildToolsView> implements IFunctionLeftChildToolsPresenter {


    /**
     * Held separately from the base class's mView: the constructor fills this field, while the
     * null guards below test mView.
     */
    private IFunctionLeftChildToolsView iFunctionMenuView = null;
    private IFunctionLeftChildToolsModel iFunctionLeftChildToolsModel;
    /**
     * Kept across calls so the word-creation dialog is built once and then reused, rather than
     * recreated on each tap.
     */
    private CreateWordDialogFragment mWordDialogFragment;


    public FunctionLeftChildToolsPresenter(IFunctionLeftChildToolsView iFunctionMenuView) {
        this.iFunctionMenuView = iFunctionMenuView;
        // The model receives this presenter so it can report its results through the callBack
        // methods below.
        iFunctionLeftChildToolsModel = new FunctionLeftChildToolsModel(this);

    }

    @Override
    public void queryAllMenus() {
        iFunctionLeftChildToolsModel.queryAllMenus();
    }


    @Override
    public void callBackAllMenus(ArrayList<MenuDetail> menuDetailList) {
        iFunctionMenuView.queryCallBackupdateAdapter(menuDetailList);
    }

    @Override
    public void processingBusiness(int type, FragmentManager fragmentManager, String actionType, String fz) {
        // The collection event is recorded for every type, including numbers that match no branch
        // below (for example 8, 9 or 11); those numbers then do nothing else.
        DataCollectionHelper.setBury(type,true);

        if (type == 1) {
            if (mWordDialogFragment == null) {
                mWordDialogFragment = new CreateWordDialogFragment();
            }
            // isAdded stops the same fragment instance from being shown a second time while it is
            // already attached, for example after a double tap.
            if (!mWordDialogFragment.isAdded()) {
                mWordDialogFragment.show(fragmentManager, CreateWordDialogFragment.class.getSimpleName());
            }
        } else if (type == 2) {
            ARouter.getInstance().build("/business/ImageGalleryActivity").navigation();
        } else if (type == 3) {
            ARouter.getInstance().build("/business/BlankBoardCreateActivity").navigation();

        } else if (type == 4) {
            //创建音频
            DialogFragmentManager.getInstance().showCreateAudioDialog();
        } else if (type == 5) {
            //选择题
            CommonTaskCreateManager.getInstance().showCreateChoiceDialog(fz, true);
        } else if (type == 6) {
            //填空
            CommonTaskCreateManager.getInstance().showCreateCompletionDialog(fz, true);
        } else if (type == 7) {
            //主观
            CommonTaskCreateManager.getInstance().showCreateSimpleTopicDialog(fz, true);
        } else if (type == 10) {
            // This branch ignores the fragmentManager argument and uses the current activity's
            // manager instead. A new dialog is built each time, but it is shown only when no
            // ClassResourcePptDialog already sits under that tag.
            BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
            ClassResourcePptDialog resourceDialog = new ClassResourcePptDialog();
            if (!(baseActivity.getSupportFragmentManager().findFragmentByTag("ChoiceArrangeDialogFragment") instanceof ClassResourcePptDialog)) {
                resourceDialog.show(baseActivity.getSupportFragmentManager(), "ChoiceArrangeDialogFragment");
            }

        } else if (type == 12) {
            //片段演练
            CommonTaskCreateManager.getInstance().createScrawlTask(fz, true);
        } else if (type == 13) {
            CommonTaskCreateManager.getInstance().showCreateSignTask();
        }
    }

    @Override
    public void callBackHasError(int code, String errorMsg) {
        if (mViewIsNull()) {
            return;
        }
        iFunctionMenuView.hideProgress();
        HttpCallBackHandleHelper.getInstance().showErrorToast(code, errorMsg);
    }

    @Override
    public void createPhraseSuccess() {
        if (mViewIsNull()) {
            return;
        }
        iFunctionMenuView.hideProgress();
        iFunctionMenuView.showToast("发送短语成功!");
        ZhLog.log("创建成功");
    }

    public boolean mViewIsNull() {
        return mView == null;
    }

}
