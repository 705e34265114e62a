/*
 * Tracks student selections reported for several groups and merges them into one id list for the
 * view. Each report is stored under its hash key, replacing any earlier report for that key, and
 * the merged list is rebuilt from every stored report. Class lists come from the model and reach
 * the view only while the base presenter's view is attached.
 */
package com.xh.smartclasstch.studentmanager.presenter.impl;

import android.util.SparseArray;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.CallBackStudentBean;
import com.xh.smartclasstch.studentmanager.model.IManageStudentModel;
import com.xh.smartclasstch.studentmanager.model.impl.ManageStudentModel;
import com.xh.smartclasstch.studentmanager.presenter.IManageStudentPresenter;
import com.xh.smartclasstch.studentmanager.ui.IManageStudentView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;

public class ManageStudentPresenter extends XhBasePresenter<IManageStudentView> implements IManageStudentPresenter {

    private IManageStudentModel mIManageStudentModel;
    private IManageStudentView mIManageStudentView;
    /**
     * Keys are the beans' hash keys and every value is a CallBackStudentBean, which the casts
     * below rely on.
     */
    private SparseArray checkmap = new SparseArray();
    private ArrayList<Long> checkStudentIdList = new ArrayList<>();

    public ManageStudentPresenter(IManageStudentView mIManageStudentView) {
        this.mIManageStudentView = mIManageStudentView;
        this.mIManageStudentModel = new ManageStudentModel(this);
    }

    @Override
    public void queryClassList() {
        mIManageStudentModel.queryClassList();
    }

    @Override
    public void callBackQueryClassList(ArrayList<ClassDetail> list) {
        if (mViewIsNull()) {
            return;
        }
        mIManageStudentView.updateClassList(list);
    }

    @Override
    public void dohandleSelectStudents(CallBackStudentBean tag, String allTag) {
        if (mViewIsNull()) {
            return;
        }
        checkmap.put(tag.getHashKey(), tag);
        boolean recoverymode = tag.isRecoverymode();
        boolean isSelectAll = false;
        // allTag must not be null. isSelectAll is true only when the tag equals allTag and the
        // list holds every student: allcount 30 with 30 ids gives true, 30 with 29 ids leaves it
        // false.
        if (allTag.equals(tag.getTag())) {
            if (tag.getAllcount() == tag.getList().size()) {
                isSelectAll = true;
                ZhLog.log("isSelectAll----------------------");
            }
        }
        // Clearing first makes the list a fresh union of all stored reports; an id stored under
        // two keys appears twice.
        checkStudentIdList.clear();
        for (int i = 0; i < checkmap.size(); i++) {
            int key = checkmap.keyAt(i);
            CallBackStudentBean studentBean = (CallBackStudentBean) checkmap.get(key);
            checkStudentIdList.addAll(studentBean.getList());
        }
        if (tag.getHashKey() == 0) { // key 0 is always reported without recovery mode
            // The view receives the same list object that getCheckStudentIdList returns, and its
            // contents change on the next selection.
            mIManageStudentView.updateSelectStudent(tag.isFilter(), false, isSelectAll, checkStudentIdList);
        } else {
            mIManageStudentView.updateSelectStudent(tag.isFilter(), recoverymode, isSelectAll, checkStudentIdList);
        }
    }

    @Override
    public CallBackStudentBean getCallBackStudentBean(int hashCode) {
        Object o = checkmap.get(hashCode);
        if (o == null) {
            return null;
        }
        return (CallBackStudentBean) o;
    }

    /**
     * Checks mView from the base class, not the view stored by the constructor.
     */
    public boolean mViewIsNull() {
        return mView == null;
    }

    public ArrayList<Long> getCheckStudentIdList() {
        return checkStudentIdList;
    }
}
