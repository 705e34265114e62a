/*
 * Loads the classes whose type is 0 from the local database and hands them to the manage-student
 * presenter. The query runs in call() of an AbstractRxAsyncTask, and onResult passes the returned
 * list on through callBackQueryClassList. A new task is created and started on every
 * queryClassList call.
 */
package com.xh.smartclasstch.studentmanager.model.impl;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.smartclasstch.studentmanager.model.IManageStudentModel;
import com.xh.smartclasstch.studentmanager.presenter.IManageStudentPresenter;

import java.util.ArrayList;

public class ManageStudentModel implements IManageStudentModel {

    /**
     * The DAO helper singleton is fetched once, when the model is built.
     */
    private ClassDetailDaoHelper classDetailDaoHelper = ClassDetailDaoHelper.getInstance();
    private IManageStudentPresenter mIManageStudentPresenter;

    public ManageStudentModel(IManageStudentPresenter mIManageStudentPresenter) {
        this.mIManageStudentPresenter = mIManageStudentPresenter;
    }

    @Override
    public void queryClassList() {
        new AbstractRxAsyncTask<ArrayList<ClassDetail>>() {

            @Override
            protected ArrayList<ClassDetail> call() {
                return classDetailDaoHelper.queryClassListByType(0);
            }

            @Override
            protected void onResult(ArrayList<ClassDetail> data) {
                mIManageStudentPresenter.callBackQueryClassList(data);
            }
        }.execute();
    }
}
