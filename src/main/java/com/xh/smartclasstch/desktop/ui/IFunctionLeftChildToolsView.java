package com.xh.smartclasstch.desktop.ui;

import com.xh.business_module.db.MenuDetail;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

/**
 * A screen showing the desk's tool menu.
 */
public interface IFunctionLeftChildToolsView extends IBaseView {
    void queryCallBackupdateAdapter(ArrayList<MenuDetail> menuDetailList);
}
