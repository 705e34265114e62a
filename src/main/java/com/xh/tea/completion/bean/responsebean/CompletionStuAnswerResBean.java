/*
 * Middle layer of the blank-answer response that holds only the page; toString delegates to the
 * page so its contents print too.
 */
package com.xh.tea.completion.bean.responsebean;

/**
 * 单空学生答案的分页数据
 */
public class CompletionStuAnswerResBean {
    private CompletionStuAnswerPageBean page;

    public CompletionStuAnswerPageBean getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "CompletionStuAnswerResBean{page=" + page + '}';
    }
}
