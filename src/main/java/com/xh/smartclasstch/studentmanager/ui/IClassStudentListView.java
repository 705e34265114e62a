package com.xh.smartclasstch.studentmanager.ui;

import com.xh.business_module.db.Student;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

/**
 * One class page of the student picker.
 */
public interface IClassStudentListView extends IBaseView {
    void updateListData(ArrayList<Student> list);
}
