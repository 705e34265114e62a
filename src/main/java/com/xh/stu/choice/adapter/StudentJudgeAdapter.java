/*
 * Binds each question row to two image views, with option 0 as correct and option 1 as wrong.
 * Their checked state is redrawn by comparing the stored answer with each option's content. Each
 * view gets its own listener, built with the tapped view and its option placed first. The static
 * helper applies a choice: it checks one view, clears the other and saves the option content on
 * the item.
 */
package com.xh.stu.choice.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;

import java.util.List;

/**
 * 学生做判断题：每题“正确”“错误”两项，点选后记为该题答案
 */
public class StudentJudgeAdapter extends BaseQuickAdapter<TeaStudentTopicAnswerInfo, BaseViewHolder> {

    public StudentJudgeAdapter(List<TeaStudentTopicAnswerInfo> data) {
        super(R.layout.student_judge_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeaStudentTopicAnswerInfo item) {
        helper.setText(R.id.student_judge_index_tv, item.getTopicIndex() + ".");
        ImageView rightIv = helper.getView(R.id.student_judge_right_iv);
        ImageView wrongIv = helper.getView(R.id.student_judge_wrong_iv);
        List<ChoiceSingleSelectionBean.OptionsBean> options = item.getOptions();
        // With fewer than two options, only the question number is set and this call attaches no
        // listeners.
        if (options == null || options.size() < 2) {
            return;
        }
        ChoiceSingleSelectionBean.OptionsBean right = options.get(0);
        ChoiceSingleSelectionBean.OptionsBean wrong = options.get(1);
        // Example: if the stored answer equals option 0's content, the correct view is checked and
        // the wrong view cleared. An answer matching neither option leaves both clear.
        rightIv.setSelected(TextUtils.equals(item.getAnswer(), right.getContent()));
        wrongIv.setSelected(TextUtils.equals(item.getAnswer(), wrong.getContent()));
        int position = helper.getAdapterPosition();
        rightIv.setOnClickListener(new StudentJudgeAdapterOnClickListener(this, rightIv, wrongIv, right, wrong, options, position, 0, item));
        wrongIv.setOnClickListener(new StudentJudgeAdapterOnClickListener(this, wrongIv, rightIv, wrong, right, options, position, 1, item));
    }

    /**
     * 点中的一项(firstView)选中，另一项取消，该题答案记为点中选项的内容
     */
    public static void _lambda$convert$0(StudentJudgeAdapter adapter, ImageView firstView, ImageView secondView,
                                         ChoiceSingleSelectionBean.OptionsBean firstOption, ChoiceSingleSelectionBean.OptionsBean secondOption,
                                         List list, int position, int optionIndex, TeaStudentTopicAnswerInfo answerInfo, View view) {
        firstView.setSelected(true);
        secondView.setSelected(false);
        answerInfo.setAnswer(firstOption.getContent());
    }
}
