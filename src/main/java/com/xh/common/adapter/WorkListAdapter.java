/*
 * Shows one row per StudentAnswer with an alternating background, a 1-based index, a time label
 * and a bar, and a score. The answer's cost picks the bar colour, or hides the time and bar. The
 * bar width comes from getProgressLength. The task type given at construction decides whether the
 * raw score is first remapped through getSimpleScore. Every view state is set on each bind.
 */
package com.xh.common.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.Constant;
import com.xh.common.bean.StudentAnswer;

import java.util.List;
import java.util.Locale;

public class WorkListAdapter extends BaseQuickAdapter<StudentAnswer, BaseViewHolder> {
    /**
     * This is the cost threshold for the bar colour. A cost above 300000 uses max_time_less, 1 to
     * 300000 uses max_time_more, and 0 or less hides the time and bar.
     */
    private final static int MAX_TIME_PROGRESS = 300000;
    /**
     * Set only by the public constructor and read in convert. TASK_TYPE_SIMPLE turns on the score
     * remapping.
     */
    private int mTaskType;

    /**
     * Private, so callers must use the constructor that also takes the task type.
     */
    private WorkListAdapter(@LayoutRes int layoutResId, @Nullable List<StudentAnswer> data) {
        super(layoutResId, data);
    }

    public WorkListAdapter(@Nullable List<StudentAnswer> data, int taskType) {
        this(R.layout.choice_student_item_layout, data);
        this.mTaskType = taskType;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentAnswer item) {
        LinearLayout linearLayout = helper.getView(R.id.item_ll);

        int normal;
        // Even positions get F8F8F8 and odd ones white. Setting it on every bind stops a reused
        // row from keeping another row's colour.
        if (helper.getAdapterPosition() % 2 == 0) {
            normal = linearLayout.getContext().getResources().getColor(R.color.color_F8F8F8);
            linearLayout.setBackgroundColor(normal);
        } else {
            normal = linearLayout.getContext().getResources().getColor(R.color.color_ffffff);
            linearLayout.setBackgroundColor(normal);
        }

        TextView timeTextView = helper.getView(R.id.choice_student_item_time_tv);
        TextView lineTextView = helper.getView(R.id.choice_student_item_length_tv);
        TextView choiceStudentScoreTv = helper.getView(R.id.student_item_score_tv);
        TextView indexTextView = helper.getView(R.id.choice_student_item_index_tv);
        ImageView simpleTopicScoreIv = helper.getView(R.id.simple_topic_score_iv);

        // Adds 1 so the first row reads 1.
        indexTextView.setText(String.format(Locale.getDefault(), "%d", helper.getAdapterPosition() + 1));
        // With a cost of 400000 this branch applies. A cost of 120000 takes the next branch, and 0
        // takes the last. INVISIBLE keeps the hidden views' space, so rows stay aligned.
        if (item.getCost() > MAX_TIME_PROGRESS) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(item.getTotalTime());
            lineTextView.setVisibility(View.VISIBLE);
            lineTextView.setBackgroundResource(R.color.max_time_less);
            ViewGroup.LayoutParams params = lineTextView.getLayoutParams();
            // The layout params are changed and then set again so the new width is applied.
            params.width = item.getProgressLength();
            lineTextView.setLayoutParams(params);
        } else if (item.getCost() <= MAX_TIME_PROGRESS && item.getCost() > 0) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(item.getTotalTime());
            lineTextView.setVisibility(View.VISIBLE);
            lineTextView.setBackgroundResource(R.color.max_time_more);
            ViewGroup.LayoutParams params = lineTextView.getLayoutParams();
            params.width = item.getProgressLength();
            lineTextView.setLayoutParams(params);
        } else {
            timeTextView.setVisibility(View.INVISIBLE);
            lineTextView.setVisibility(View.INVISIBLE);
        }

        helper.setText(R.id.choice_student_item_name_tv, item.getStuName());
        // The icon is reset to GONE and the text to VISIBLE on each bind. Only a negative score
        // changes them below.
        simpleTopicScoreIv.setVisibility(View.GONE);
        choiceStudentScoreTv.setVisibility(View.VISIBLE);
        // A negative score hides the text and makes the icon INVISIBLE. A score of 0 or more with
        // a cost of 0 or less shows empty text.
        if (item.getScore() >= 0) {
            if (item.getCost() > 0) {
                if (mTaskType == Constant.TASK_TYPE_SIMPLE) {
                    int studentScore = getSimpleScore(item.getScore());
                    // getSimpleScore returns -1 for raw scores outside 1 to 4. Those are shown as
                    // empty text rather than as a number.
                    if (studentScore == -1) {
                        choiceStudentScoreTv.setText("");
                    } else {
                        choiceStudentScoreTv.setText(choiceStudentScoreTv.getContext().getString(R.string.student_score, studentScore));
                    }

                } else {
                    choiceStudentScoreTv.setText(choiceStudentScoreTv.getContext().getString(R.string.student_score, item.getScore()));
                }
            } else {
                choiceStudentScoreTv.setText("");
            }
        } else {
            choiceStudentScoreTv.setVisibility(View.GONE);
            simpleTopicScoreIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps raw scores 1, 2, 3 and 4 to 0, 2, 3 and 1, and anything else to -1. For example, a raw
     * score of 4 is shown as 1.
     */
    private int getSimpleScore(int score) {
        int simpleScore;
        switch (score) {
            case 1:
                simpleScore = 0;
                break;
            case 2:
                simpleScore = 2;
                break;
            case 3:
                simpleScore = 3;
                break;
            case 4:
                simpleScore = 1;
                break;
            default:
                simpleScore = -1;
                break;
        }
        return simpleScore;
    }
}
