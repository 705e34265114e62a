/*
 * Shows answer messages in a RecyclerView, one row per message with its user name and text. The
 * list is replaced through ListUtil.copyArrayList in the constructor and in setData, and setData
 * then redraws every row. addAnswerMsg only appends and does not notify, so the caller must
 * trigger the redraw itself.
 */
package com.xh.quickanswer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fen.afmtch.R;
import com.xh.quickanswer.data.bean.QuickAnswer;

import frame.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickItemAdapter extends RecyclerView.Adapter<QuickItemAdapter.ViewHolder> {
    private Context mContext;
    private List<QuickAnswer.AnswerMsg> mAnswerMsgList;

    public QuickItemAdapter(Context context, List<QuickAnswer.AnswerMsg> msgList) {
        this.mContext = context;
        mAnswerMsgList = ListUtil.copyArrayList(msgList);
    }

    public void setData(List<QuickAnswer.AnswerMsg> msgList) {
        mAnswerMsgList = ListUtil.copyArrayList(msgList);
        notifyDataSetChanged();
    }

    public void addAnswerMsg(QuickAnswer.AnswerMsg item) {
        // A null list is created here so the append can go ahead; getItemCount also treats a null
        // list as zero rows.
        if (mAnswerMsgList == null) {
            mAnswerMsgList = new ArrayList<>();
        }
        mAnswerMsgList.add(item);
    }

    @Override
    public QuickItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the root's layout_ attributes in the item XML are not
        // applied to the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.quickanswer_content_item_layout, null);
        QuickItemAdapter.ViewHolder holder = new QuickItemAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuickItemAdapter.ViewHolder pHolder, int pI) {
        // pI indexes straight into the list, so it must stay below getItemCount.
        QuickAnswer.AnswerMsg item = mAnswerMsgList.get(pI);
        pHolder.tvContent.setText(item.getMsg());
        pHolder.tvName.setText(item.getUserName());
    }

    @Override
    public int getItemCount() {
        return mAnswerMsgList == null ? 0 : mAnswerMsgList.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tvName;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(com.xh.ztkt.R.id.tv_content);
        }
    }
}
