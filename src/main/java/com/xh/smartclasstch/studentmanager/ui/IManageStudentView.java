package com.xh.smartclasstch.studentmanager.ui;

import com.xh.business_module.db.ClassDetail;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

/**
 * The student picker screen.
 */
public interface IManageStudentView extends IBaseView {
    void updateClassList(ArrayList<ClassDetail> classDetails);

    /**
     * isRecoverySelect: the page is filtered by a search; recoveryMode: the report restores earlier
     * checks; isSelectAll: the shown page is fully checked; students: every checked id.
     */
    void updateSelectStudent(boolean isRecoverySelect, boolean recoveryMode, boolean isSelectAll, ArrayList<Long> students);
}
