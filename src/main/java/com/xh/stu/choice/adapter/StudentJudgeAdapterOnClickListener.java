/*
 * Click listener for a true/false question's option. When built, it captures the two option views,
 * their option beans, the list, the item position, the option index and the answer info. On each
 * click it passes all of them, plus the clicked view, to the static
 * StudentJudgeAdapter._lambda$convert$0. The captured values are final, so a listener always
 * reflects the state at the moment it was created.
 */
package com.xh.stu.choice.adapter;

import android.view.View;
import android.widget.ImageView;

import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;

import java.util.List;

/**
 * 判断题选项点击监听,转交给 StudentJudgeAdapter 处理
 */
public final class StudentJudgeAdapterOnClickListener implements View.OnClickListener {
    private final StudentJudgeAdapter adapter;
    private final ImageView firstView;
    private final ImageView secondView;
    private final ChoiceSingleSelectionBean.OptionsBean firstOption;
    private final ChoiceSingleSelectionBean.OptionsBean secondOption;
    /**
     * Raw List, so its element type is whatever the adapter passed in.
     */
    private final List list;
    private final int position;
    private final int optionIndex;
    private final TeaStudentTopicAnswerInfo answerInfo;

    public StudentJudgeAdapterOnClickListener(StudentJudgeAdapter adapter, ImageView firstView, ImageView secondView, ChoiceSingleSelectionBean.OptionsBean firstOption, ChoiceSingleSelectionBean.OptionsBean secondOption, List list, int position, int optionIndex, TeaStudentTopicAnswerInfo answerInfo) {
        this.adapter = adapter;
        this.firstView = firstView;
        this.secondView = secondView;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.list = list;
        this.position = position;
        this.optionIndex = optionIndex;
        this.answerInfo = answerInfo;
    }

    @Override
    public final void onClick(View view) {
        StudentJudgeAdapter._lambda$convert$0(adapter, firstView, secondView, firstOption, secondOption, list, position, optionIndex, answerInfo, view);
    }
}
