/*
 * Request body that sends one blank's accepted answers; the task id goes to BaseTeaReqBean's
 * constructor, and index and answers have no getters here.
 */
package com.xh.tea.completion.bean.requestbean;

import com.xh.tea.bean.req.BaseTeaReqBean;

import java.util.List;

/**
 * 设置填空题一空的正确答案：index 为空的序号(从 1 起)，answers 为该空认可的答案
 */
public class CompletionSetAnswerReqBean extends BaseTeaReqBean {
    private int index;
    private List<String> answers;

    public CompletionSetAnswerReqBean(String taskId, int index, List<String> answers) {
        super(taskId);
        this.index = index;
        this.answers = answers;
    }
}
