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
 * Tasks prepared on the desk before class: the tool's icon and name, the memo and when it was
 * made. A sent task says so.
 */
public class ClassRoomPrepareContentAdapter extends BaseQuickAdapter<TaskDetail, BaseViewHolder> {

    public ClassRoomPrepareContentAdapter() {
        super(R.layout.teacher_classroom_task_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetail item) {
        ImageLoaderTools.getInstance().loadImage(item.getMenuDetail() == null ? "" : item.getMenuDetail().getImgsrc(), helper.getView(R.id.ivImgIcon));
        helper.setText(R.id.tvTaskName, item.getMenuDetail() == null ? "PPT" : item.getMenuDetail().getName());
        // a word task shows its word, as the left list of prepared tasks does
        helper.setText(R.id.tvRemarks, item.getTaskType() == 1L ? item.getContent() : TextUtils.isEmpty(item.getMemo()) ? "暂无备注" : item.getMemo());
        helper.setText(R.id.tvCreateTime, DateUtils.getDate2Str("MM-dd HH:mm", new Date(item.getCreateTime())));
        helper.setText(R.id.tvTaskState, item.getSentMark() == 1 ? "已发送" : "");
    }
}
