/*
 * Loads every stored tool-menu row and hands it to the presenter. The database read runs in the
 * task's call() step. The list arrives in onResult() and goes to the presenter's callBackAllMenus.
 * The presenter given to the constructor is the only receiver of the result.
 */
package com.xh.smartclasstch.desktop.model.impl;

import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.dbhelper.MenuDetailDaoHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.smartclasstch.desktop.model.IFunctionLeftChildToolsModel;
import com.xh.smartclasstch.desktop.presenter.IFunctionLeftChildToolsPresenter;

import java.util.ArrayList;

/**
 * Loads the tool rows (titles and tools) from the database off the main thread.
 */
public class FunctionLeftChildToolsModel implements IFunctionLeftChildToolsModel {
    /**
     * Set once by the constructor; each query answers it through callBackAllMenus.
     */
    private IFunctionLeftChildToolsPresenter functionLeftChildToolsPresenter;

    public FunctionLeftChildToolsModel(IFunctionLeftChildToolsPresenter functionLeftChildToolsPresenter) {
        this.functionLeftChildToolsPresenter = functionLeftChildToolsPresenter;
    }

    @Override
    public void queryAllMenus() {
        // Each call runs a separate task, so two quick calls give two separate callbacks, each
        // with its own list.
        new AbstractRxAsyncTask<ArrayList<MenuDetail>>() {
            @Override
            protected ArrayList<MenuDetail> call() {
                ArrayList<MenuDetail> menuDetails = MenuDetailDaoHelper.getInstance().queryAllMenuList();
                // A null read becomes an empty list, so callBackAllMenus never gets null.
                return menuDetails == null ? new ArrayList<>() : menuDetails;
            }

            @Override
            protected void onResult(ArrayList<MenuDetail> menuDetails) {
                // The presenter receives the list from onResult, the step after call() has
                // returned.
                functionLeftChildToolsPresenter.callBackAllMenus(menuDetails);
            }
        }.execute();
    }
}
