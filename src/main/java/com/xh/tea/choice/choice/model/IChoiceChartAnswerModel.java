/*
 * Model contract for fetching one page of students' choice answers; the method returns nothing, so
 * an implementation must report results some other way.
 */
package com.xh.tea.choice.choice.model;

import com.xh.tea.choice.bean.requestbean.ChoiceTeaGetStuAnswerReqBean;

public interface IChoiceChartAnswerModel {
    void getStudentAnswer(ChoiceTeaGetStuAnswerReqBean reqBean);
}
