/*
 * Binds a quick-answer round to the views it is given: the answered count, the total next to it,
 * an answer list in a vertical RecyclerView and an empty-state text. setQuickAnswer replaces the
 * whole list and addAnswerMsg appends one row. Both then refresh the counters and scroll to the
 * last row.
 */
package com.xh.quickanswer.ui.assist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xh.common.manager.RelationManager;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.ui.adapter.QuickItemAdapter;

import java.util.List;

/**
 * QuickAnswerLayout 的显示逻辑：作答人数、班级总人数、答案列表和无答案时的提示
 */
public class QuickAnswerAssist {
    private TextView tvPersonNum;
    private TextView tvAllCount;
    private RecyclerView rvMain;
    private TextView tvDefault;
    private QuickItemAdapter mAdapter;

    public QuickAnswerAssist(Context context, TextView tvPersonNum, TextView tvAllCount, RecyclerView rvMain, TextView tvDefault) {
        this.tvPersonNum = tvPersonNum;
        this.tvAllCount = tvAllCount;
        this.rvMain = rvMain;
        this.tvDefault = tvDefault;
        // The adapter starts with no data; setQuickAnswer fills it.
        mAdapter = new QuickItemAdapter(context, null);
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.setAdapter(mAdapter);
    }

    public void setQuickAnswer(QuickAnswer quickAnswer) {
        List<QuickAnswer.AnswerMsg> list = quickAnswer == null ? null : quickAnswer.getAnswerMsgList();
        mAdapter.setData(list);
        refresh(quickAnswer);
        scrollToBottom();
    }

    /**
     * The number shown comes from quickAnswer's count, not from the adapter, so it only rises if
     * the caller has already updated the round, for example through QuickAnswer.addAnswerMsg.
     */
    public void addAnswerMsg(QuickAnswer quickAnswer, QuickAnswer.AnswerMsg item) {
        mAdapter.addAnswerMsg(item);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        refresh(quickAnswer);
        scrollToBottom();
    }

    private void refresh(QuickAnswer quickAnswer) {
        int count = quickAnswer == null ? 0 : quickAnswer.getCount();
        // The class size is the size of the current relation list. With no relation it is 0, and
        // the total then falls back to the answered count.
        List<?> relation = RelationManager.getInstance().getCurrentRelation();
        int allCount = relation == null ? 0 : relation.size();
        // With 5 answered and a relation of 3, the panel shows 5 and /5; with 2 answered out of
        // 30, it shows 2 and /30.
        tvPersonNum.setText(String.valueOf(count));
        // 总人数不小于作答人数
        tvAllCount.setText("/" + Math.max(allCount, count));
        // The empty state depends on the adapter's rows, not on the round's count, so a positive
        // count with no loaded answers still shows the placeholder.
        boolean isEmpty = mAdapter.getItemCount() == 0;
        tvDefault.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvMain.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void scrollToBottom() {
        int size = mAdapter.getItemCount();
        // Skipped for an empty list, where size - 1 would be -1.
        if (size > 0) {
            rvMain.scrollToPosition(size - 1);
        }
    }
}
