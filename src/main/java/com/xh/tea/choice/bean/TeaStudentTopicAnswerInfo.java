/*
 * Record for one question: topicIndex is fixed at construction and answer is set later. options
 * has no setter in this class, so it stays null unless it is filled from outside the constructor.
 */
package com.xh.tea.choice.bean;

import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;

import java.util.List;

/**
 * 选择题中一道题的作答情况：题号、学生选的答案、各选项统计
 */
public class TeaStudentTopicAnswerInfo {
    private int topicIndex;
    private String answer;
    private List<ChoiceSingleSelectionBean.OptionsBean> options;

    public TeaStudentTopicAnswerInfo(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<ChoiceSingleSelectionBean.OptionsBean> getOptions() {
        return options;
    }
}
