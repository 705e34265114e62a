package com.xh.smartclasstch.objectmanager.ui;

import com.xh.business_module.db.Student;
import com.xh.commbean.GroupBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

/**
 * The group management screen: groups on the left, the chosen group's students on the right.
 */
public interface IObjectManagementView extends IBaseView {
    void updateClassList(ArrayList<GroupBean> classList);

    void updateStudentList(long groupId, ArrayList<Student> studentListModel);

    void deleteGroupSuccess();

    void deleteGroupError(int code, String message);

    void addClassDetailToadapter(GroupBean groupBean);

    void callBackError(int code, String errorMsg);
}
