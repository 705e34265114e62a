/*
 * Lists tasks prepared for a classroom. Each row shows the tool icon and name from the task's
 * MenuDetail, or an empty image path and the label PPT when there is none, plus a remark line.
 * Tapping a row posts prepare_send_task_to_desktop with the task, unless the network check reports
 * no connection.
 */
package com.xh.smartclasstch.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.TaskDetail;
import com.xh.common.imageloader.ImageLoaderTools;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.Utils;
import com.xh.smartclasstch.R;

public class ClassRoomLeftPreTaskAdapter extends BaseQuickAdapter<TaskDetail, BaseViewHolder> {

    public ClassRoomLeftPreTaskAdapter() {
        super(R.layout.teacher_classroom_left_pretask_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskDetail item) {
        TextView tvTaskName = helper.getView(R.id.tvTaskName);
        TextView tvRemarks = helper.getView(R.id.tvRemarks);
        ImageView imageView = helper.getView(R.id.ivImgIcon);
        if (item.getMenuDetail() != null) {
            ImageLoaderTools.getInstance().loadImage(item.getMenuDetail().getImgsrc(), imageView);
            tvTaskName.setText(item.getMenuDetail().getName());
        } else {
            ImageLoaderTools.getInstance().loadImage("", imageView);
            tvTaskName.setText("PPT");
        }
        // Task type 1 shows its content text; any other type shows its memo, or 暂无备注 in
        // color_6a6e8c when the memo is null or empty.
        if (item.getTaskType() == 1L) {
            tvRemarks.setText(item.getContent());
            helper.setTextColor(R.id.tvRemarks, Utils.getContext().getResources().getColor(R.color.color_b2b4c4));
        } else {
            if (TextUtils.isEmpty(item.getMemo())) {
                tvRemarks.setText("暂无备注");
                helper.setTextColor(R.id.tvRemarks, Utils.getContext().getResources().getColor(R.color.color_6a6e8c));
            } else {
                tvRemarks.setText(item.getMemo());
                helper.setTextColor(R.id.tvRemarks, Utils.getContext().getResources().getColor(R.color.color_b2b4c4));
            }
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check returns true the tap is dropped and nothing is sent.
                if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                    return;
                }
                ContextMessage.sendMsg("prepare_send_task_to_desktop", item);
            }
        });
    }
}
