package com.xh.tea.choice.choice.presenter;

/**
 * 选择题柱状图页 Presenter
 */
public interface IChoiceChartFragmentPresenter {
    /**
     * 分页拉取学生答案并存入本地库
     */
    void getStudentAnswer(String taskId);

    /**
     * 查询选了某题某选项的学生
     */
    void getStudentInfo(String taskId, int optionId, int position);
}
