/*
 * A RecyclerView adapter listing answer messages, each with a name, the content and a speaking
 * marker. The marker is visible on rows whose user id equals stuIdOnSpeak. The list comes from
 * ListUtil.copyArrayList at construction and in setData. Each row view carries its AnswerMsg as a
 * tag and gets the single click listener when its holder is created, so the listener can tell
 * which message was tapped.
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

public class PlayerQuickItemAdapter extends RecyclerView.Adapter<PlayerQuickItemAdapter.ViewHolder> {

    private Context mContext;
    private List<QuickAnswer.AnswerMsg> mAnswerMsgList;
    private View.OnClickListener onItemClickListener;
    /** 当前讲话的学生id */
    private long stuIdOnSpeak;

    /**
     * 改变说话的stu id，会对比改变之前的id，刷新item
     */
    public void setStuIdOnSpeak(long stuIdOnSpeak) {
        // Refreshes only the rows of the old and the new speaker. Changing from 5 to 8 re-binds
        // every row whose user id is 5 or 8, and each such row is notified separately.
        long oldId = this.stuIdOnSpeak;
        this.stuIdOnSpeak = stuIdOnSpeak;

        for(int i = 0 ; mAnswerMsgList != null && i < mAnswerMsgList.size() ; i ++ ){
            long id = mAnswerMsgList.get(i).getUserId();
            if(id == stuIdOnSpeak || id == oldId){
                notifyItemChanged(i);
            }
        }
    }

    /**
     * ViewHolder attaches this listener in its constructor, so holders created before this call
     * keep the earlier listener.
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PlayerQuickItemAdapter(Context context, List<QuickAnswer.AnswerMsg> mAnswerMsgList) {
        this.mContext = context;
        this.mAnswerMsgList = ListUtil.copyArrayList(mAnswerMsgList);
    }

    /**
     * 设置数据
     */
    public void setData(List<QuickAnswer.AnswerMsg> answerMsgList){
        mAnswerMsgList = ListUtil.copyArrayList(answerMsgList);
        notifyDataSetChanged();
    }

    /**
     * 添加Item
     */
    public void addAnswerMsg(QuickAnswer.AnswerMsg item){
        // Starts a new list when none exists so items can still be appended.
        if (mAnswerMsgList == null){
            mAnswerMsgList = new ArrayList<>();
        }
        mAnswerMsgList.add(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建itemVIew
        View view = LayoutInflater.from(mContext).inflate(R.layout.quickanswer_content_item_layout,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuickAnswer.AnswerMsg answerMsg = mAnswerMsgList.get(position);
        // The click handler reads this tag back to learn which message was tapped.
        holder.itemView.setTag(answerMsg);
        // INVISIBLE rather than GONE keeps the marker's space, so rows do not shift when the
        // speaker changes.
        holder.iconSpeak.setVisibility(answerMsg.getUserId() == stuIdOnSpeak ? View.VISIBLE : View.INVISIBLE);
        holder.tvContent.setText(answerMsg.getMsg());
        holder.tvName.setText(answerMsg.getUserName());
    }

    @Override
    public int getItemCount() {
        return mAnswerMsgList == null?0:mAnswerMsgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /** item view */
        View itemView;
        /** 姓名 */
        TextView tvName;
        /** 内容 */
        TextView tvContent;
        /** 说话的标识 */
        View iconSpeak;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(onItemClickListener);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(com.xh.ztkt.R.id.tv_content);
            iconSpeak = itemView.findViewById(R.id.icon_speak);
        }
    }
}
