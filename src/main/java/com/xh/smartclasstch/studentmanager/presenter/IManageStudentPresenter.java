package com.xh.smartclasstch.studentmanager.presenter;

import com.xh.business_module.db.ClassDetail;
import com.xh.commbean.CallBackStudentBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;

/**
 * The student picker: one tab per class; each class page reports its checked students.
 */
public interface IManageStudentPresenter extends IBasePresenter {
    void queryClassList();

    void callBackQueryClassList(ArrayList<ClassDetail> list);

    /**
     * Keeps the page's report and rebuilds the whole selection; currentTag is the shown page's tag.
     */
    void dohandleSelectStudents(CallBackStudentBean bean, String currentTag);

    /**
     * The last report of the page at this tab index, or null.
     */
    CallBackStudentBean getCallBackStudentBean(int hashKey);
}
