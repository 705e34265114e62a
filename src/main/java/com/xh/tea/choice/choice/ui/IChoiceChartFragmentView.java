/*
 * View contract for the choice chart: redraw its data, and take the student names and count for a
 * tapped option.
 */
package com.xh.tea.choice.choice.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IChoiceChartFragmentView extends IBaseView {

    void showData();

    void setStudentInfo(List<String> stuNameList, int stuNum);
}
