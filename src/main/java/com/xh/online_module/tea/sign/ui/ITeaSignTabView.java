/*
 * View side of the sign-in tab: it receives students already split into signed and unsigned lists.
 */
package com.xh.online_module.tea.sign.ui;

import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

/**
 * The teacher's sign-in tab.
 */
public interface ITeaSignTabView extends IBaseView {
    void showStuList(ArrayList<StudentSignInfo> haveSignStuList, ArrayList<StudentSignInfo> unSignStuList);
}
