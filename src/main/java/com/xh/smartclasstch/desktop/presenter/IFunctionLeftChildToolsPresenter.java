package com.xh.smartclasstch.desktop.presenter;

import android.support.v4.app.FragmentManager;

import com.xh.business_module.db.MenuDetail;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;

/**
 * The desk's tool menu: lists the tools and opens the one tapped.
 */
public interface IFunctionLeftChildToolsPresenter extends IBasePresenter {
    void queryAllMenus();

    void callBackAllMenus(ArrayList<MenuDetail> menuDetailList);

    /**
     * type is the tool type; fz is the task a new task is attached to ("" for none).
     */
    void processingBusiness(int type, FragmentManager fragmentManager, String actionType, String fz);

    void callBackHasError(int code, String errorMsg);

    void createPhraseSuccess();
}
