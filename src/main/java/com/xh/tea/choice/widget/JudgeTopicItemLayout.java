/*
 * Horizontal row built in code from two equal-width text views, the first for "right" and the
 * second for "wrong". setData shows each option's percent and installs one shared click listener
 * on both views. _lambda$setData$0 decides which view was clicked by comparing it with mRightTv,
 * marks that view selected and clears the other. It then forwards the chosen SelectionEntity, with
 * the list, topic index and position, to OnJudgeItemClickListener, which may be set at any time
 * and is checked for null on each click.
 */
package com.xh.tea.choice.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.db.SelectionEntity;

import java.util.List;

/**
 * 判断题的一行：“正确”“错误”两个选项及各自的选择比例，点击后选中该项并回调
 */
public class JudgeTopicItemLayout extends LinearLayout {
    private final TextView mRightTv;
    private final TextView mWrongTv;
    private OnJudgeItemClickListener mOnJudgeItemClickListener;

    public JudgeTopicItemLayout(Context context) {
        this(context, null);
    }

    public JudgeTopicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Creation order fixes the layout: mRightTv is added first, so it sits on the left.
        mRightTv = createItem(context);
        mWrongTv = createItem(context);
    }

    private TextView createItem(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 splits the row evenly between the two items.
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    /**
     * @param right      “正确”选项的统计
     * @param wrong      “错误”选项的统计
     * @param topicIndex 题号
     * @param position   在列表中的位置
     */
    public void setData(SelectionEntity right, SelectionEntity wrong, List<SelectionEntity> list, int topicIndex, int position) {
        // Each call replaces both texts and both listeners, so a reused row shows only its latest
        // data; selection state is not reset here.
        mRightTv.setText("正确 " + right.getPercent() + "%");
        mWrongTv.setText("错误 " + wrong.getPercent() + "%");
        JudgeTopicItemClickListener listener = new JudgeTopicItemClickListener(this, right, wrong, list, topicIndex, position);
        mRightTv.setOnClickListener(listener);
        mWrongTv.setOnClickListener(listener);
    }

    public void setOnJudgeItemClickListener(OnJudgeItemClickListener listener) {
        mOnJudgeItemClickListener = listener;
    }

    /**
     * 选项点击：点中的一项选中，另一项取消，并把点中的选项交给监听者
     */
    public static void _lambda$setData$0(JudgeTopicItemLayout layout, SelectionEntity right, SelectionEntity wrong,
                                         List list, int topicIndex, int position, View view) {
        // Any view other than mRightTv counts as "wrong".
        boolean isRight = view == layout.mRightTv;
        layout.mRightTv.setSelected(isRight);
        layout.mWrongTv.setSelected(!isRight);
        // With no listener set, a click only changes the selection.
        if (layout.mOnJudgeItemClickListener != null) {
            layout.mOnJudgeItemClickListener.onItemClick(isRight ? right : wrong, list, topicIndex, position);
        }
    }

    public interface OnJudgeItemClickListener {
        void onItemClick(SelectionEntity entity, List list, int topicIndex, int position);
    }
}
