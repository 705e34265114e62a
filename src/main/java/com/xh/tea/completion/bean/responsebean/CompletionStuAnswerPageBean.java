/*
 * Wraps one page of students' answer strings; content has only a getter, so nothing here fills it
 * and it may be null.
 */
package com.xh.tea.completion.bean.responsebean;

import java.util.List;

/**
 * 一页学生填写的答案
 */
public class CompletionStuAnswerPageBean {
    private List<String> content;

    public List<String> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CompletionStuAnswerPageBean{content=" + content + '}';
    }
}
