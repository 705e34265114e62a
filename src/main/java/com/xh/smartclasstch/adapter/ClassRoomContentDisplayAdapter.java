package com.xh.smartclasstch.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.TaskDetail;
import com.xh.common.imageloader.ImageLoaderTools;
import com.xh.common.util.DateUtils;
import com.xh.smartclasstch.R;

import java.util.Date;

/**
 * Tasks sent to the students in class: the tool's icon and name, the memo, when it was sent and
 * how many students have done it.
 */
public class ClassRoomContentDisplayAdapter extends BaseQuickAdapter<TaskDetail, BaseViewHolder> {

    public ClassRoomContentDisplayAdapter() {
        super(R.layout.teacher_classroom_task_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetail item) {
        ImageLoaderTools.getInstance().loadImage(item.getMenuDetail() == null ? "" : item.getMenuDetail().getImgsrc(), helper.getView(R.id.ivImgIcon));
        helper.setText(R.id.tvTaskName, item.getMenuDetail() == null ? "PPT" : item.getMenuDetail().getName());
        // a word task shows its word, as the left list of prepared tasks does
        helper.setText(R.id.tvRemarks, item.getTaskType() == 1L ? item.getContent() : TextUtils.isEmpty(item.getMemo()) ? "暂无备注" : item.getMemo());
        helper.setText(R.id.tvCreateTime, DateUtils.getDate2Str("HH:mm", new Date(item.getCreateTime())));
        helper.setText(R.id.tvTaskState, item.getCompletedNum() + "/" + item.getNumber());
    }
}
