/*
 * Lists the downloaded courseware, each row with its name and creation date formatted as
 * yyyy.MM.dd. A tap on the tile or on its preview button calls previewPPt. The send button, shown
 * only while isRecord is true, calls sendPPTTask. Both actions go through the one
 * ISendPptTaskListener and are dropped while it is null or while a quick click is intercepted.
 * setRecord rebinds every row so that the send buttons follow the flag.
 */
package com.xh.smartclasstch.desktop.ui.impl.resourcelayout.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.ResourceInfo;
import com.xh.common.util.DateUtils;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.smartclasstch.R;

import java.util.Date;

/**
 * The downloaded courseware: a tap previews it; with record on, "push" hands it to the recorder
 * app.
 */
public class ResourcePptFileAdapter extends BaseQuickAdapter<ResourceInfo, BaseViewHolder> {
    private boolean isRecord;
    private ISendPptTaskListener sendPPTTaskListener;

    public ResourcePptFileAdapter() {
        super(R.layout.teacher_resource_ppt_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceInfo item) {
        helper.setText(R.id.tvResourceName, item.getName());
        // getCreateTime is passed to new Date, so it is read as epoch milliseconds.
        helper.setText(R.id.tvCreateTime, DateUtils.getDate2Str("yyyy.MM.dd", new Date(item.getCreateTime())));
        helper.setVisible(R.id.tvSend, isRecord);
        // Listeners are set again on every bind, so a recycled holder always acts on the item it
        // is showing now.
        helper.getView(R.id.tvSend).setOnClickListener(v -> {
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent() && sendPPTTaskListener != null) {
                sendPPTTaskListener.sendPPTTask(item);
            }
        });
        View.OnClickListener preview = v -> {
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent() && sendPPTTaskListener != null) {
                sendPPTTaskListener.previewPPt(item);
            }
        };
        helper.getView(R.id.tvPreview).setOnClickListener(preview);
        // The whole tile and the preview button share one listener, so both go through the same
        // quick-click check.
        helper.itemView.setOnClickListener(preview);
    }

    public void setRecord(boolean record) {
        isRecord = record;
        // Rebinding all rows is what makes each send button show or hide under the new flag.
        notifyDataSetChanged();
    }

    public void setSendPPTTaskListener(ISendPptTaskListener sendPPTTaskListener) {
        this.sendPPTTaskListener = sendPPTTaskListener;
    }

    public interface ISendPptTaskListener {
        void sendPPTTask(ResourceInfo resourceInfo);

        void previewPPt(ResourceInfo resourceInfo);
    }
}
