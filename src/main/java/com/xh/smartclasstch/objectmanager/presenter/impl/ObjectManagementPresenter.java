/*
 * Sits between the activity's view and ObjectManagementModel: view actions show a progress dialog
 * and forward to the model, and the model calls the callback methods here, which hide the progress
 * and push results to the view. The presenter keeps groupStudentIds, the member user ids of the
 * last loaded type-3 group, and passes them to the model together with a new selection in
 * changeStudentList, so the model gets both the old and the new membership. A successful
 * membership change is broadcast as "cheng_success_updatelist", and the activity answers by
 * querying the current group again.
 */
package com.xh.smartclasstch.objectmanager.presenter.impl;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.Student;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.GroupBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.smartclasstch.objectmanager.model.IObjectManagementModel;
import com.xh.smartclasstch.objectmanager.model.impl.ObjectManagementModel;
import com.xh.smartclasstch.objectmanager.presenter.IObjectManagementPresenter;
import com.xh.smartclasstch.objectmanager.ui.IObjectManagementView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;

public class ObjectManagementPresenter extends XhBasePresenter<IObjectManagementView> implements IObjectManagementPresenter {
    /**
     * Set once in the constructor; every model callback routes its result to this view.
     */
    private IObjectManagementView mObjectManagementView;
    private IObjectManagementModel iObjectManagementModel;
    /**
     * Member user ids of the most recently loaded type-3 group; the list is cleared and refilled
     * on each such load and left unchanged when a group of another type loads.
     */
    private ArrayList<Long> groupStudentIds;
    public ObjectManagementPresenter(IObjectManagementView mRosterView) {
        this.groupStudentIds = new ArrayList<>();
        // The model is built with this presenter so that it can call the callback methods of this
        // class.
        this.iObjectManagementModel = new ObjectManagementModel(this);
        this.mObjectManagementView = mRosterView;
    }

    @Override
    public void getClassList() {
        iObjectManagementModel.getClassAndGroupList();
    }

    @Override
    public void callBackClassList(ArrayList<GroupBean> classList) {
        mObjectManagementView.updateClassList(classList);
    }

    @Override
    public void queryCallBackStudentList(long group_id, ArrayList<Student> studentListModel, int groupType) {
        ZhLog.log("查询数据:"+studentListModel.size());
        CommonDialogHelper.getInstance().hideProgress();
        mObjectManagementView.updateStudentList(group_id,studentListModel);
        // Only type 3 refreshes the id snapshot, so after a type-2 class loads, the ids of the
        // previously loaded self-built group are still kept.
        if (groupType == 3) {//自建分组
            groupStudentIds.clear();
            if (studentListModel != null && studentListModel.size() > 0) {
                for (Student studentModel:studentListModel) {
                    groupStudentIds.add(studentModel.getUserId());
                }
            }
            ZhLog.log("记录自建组id:"+groupStudentIds.toString());
        }
    }

    @Override
    public void queryStudentList(long group_id,int groupType) {
        //查询所有的学生
        if (group_id == 0) {
            // A group id of 0 loads every student instead of one group, and the type is then
            // ignored; the activity uses this for the first load after the class list arrives.
            iObjectManagementModel.queryAll();
        } else {
            iObjectManagementModel.queryByGroupId(group_id,groupType);
        }
    }

    @Override
    public void changeStudentList(long group_id, ArrayList<Long> currentStudentList) {
        CommonDialogHelper.getInstance().showProgress(false);
        // The stored ids are passed as the group's previous membership beside the new selection,
        // so they must come from a query of this same group made earlier.
        iObjectManagementModel.changeStudentList(group_id,groupStudentIds,currentStudentList);
    }

    @Override
    public void deleteGroupById(long groupId) {
        CommonDialogHelper.getInstance().showProgress(false);
        iObjectManagementModel.deleteGroupById(groupId);
    }

    @Override
    public void deleteGroupSuccess() {
        CommonDialogHelper.getInstance().hideProgress();
        mObjectManagementView.deleteGroupSuccess();
    }

    @Override
    public void deleteGroupError(int code, String message) {
        CommonDialogHelper.getInstance().hideProgress();
        mObjectManagementView.deleteGroupError(code,message);
    }

    @Override
    public void addBuildSelfGroup(String groupName, long groupId,int currentPosition) {
        CommonDialogHelper.getInstance().showProgress(false);
        iObjectManagementModel.addBuildSelfGroup(groupName,groupId,currentPosition);
    }

    @Override
    public void doHandleClassDetail(ClassDetail classDetail) {
        // Turns a newly created group into a list entry of type 3 whose student count starts at 0
        // until its students are queried.
        GroupBean groupBean = new GroupBean();
        groupBean.setGroupId(classDetail.getClassId());
        groupBean.setClassbuildName(classDetail.getClassName());
        groupBean.setGroupType(3);
        groupBean.setClassbuildStuCount(0);
        mObjectManagementView.addClassDetailToadapter(groupBean);
    }

    @Override
    public void callBackError(int code, String error_msg) {
        CommonDialogHelper.getInstance().hideProgress();
        mObjectManagementView.callBackError(code,error_msg);
    }

    @Override
    public void addOrDeleteStudentSuccess() {
        // Does not touch the view directly; the activity receives this message and queries the
        // current group again.
        ContextMessage.sendMsg("cheng_success_updatelist","");
    }

    /**
     * Returns the live list itself, so a later type-3 load changes what earlier callers hold.
     */
    public ArrayList<Long> getGroupStudentIds() {
        return groupStudentIds;
    }

}
