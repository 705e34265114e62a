/*
 * Shows the teacher's resource files, each row with a type icon, name, creation date and a status
 * area that reflects the server-side conversion state. A tap on a converted resource hands it to
 * the registered download listener, while taps on other rows only show a short toast. STATUS_*
 * mirror the convertStatus values 0, 1 and 2.
 */
package com.xh.smartclasstch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.ResourceInfo;
import com.xh.common.util.DateUtils;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.smartclasstch.R;

import java.util.Date;

public class ResourceListAdapter extends BaseQuickAdapter<ResourceInfo, BaseViewHolder> {

    public static final int STATUS_FAIL = 0;
    public static final int STATUS_SUCCEE = 1;
    public static final int STATUS_PROCESSING = 2;

    private IResourceDownLoadListener resourceDownLoadListener;

    public ResourceListAdapter() {
        super(R.layout.teacher_resource_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResourceInfo item) {
        TextView tvResourceName = holder.getView(R.id.tvResourceName);
        ImageView ivdownload = holder.getView(R.id.ivdownload);
        // This view shows the queue or "converting" text. It competes with the download icon for
        // the same slot, so exactly one of the two is shown for each known status.
        TextView tvRow = holder.getView(R.id.tvLineUp);
        tvResourceName.setText(item.getName());
        ImageView ivImg = holder.getView(R.id.ivImg);

        tvRow.setText("转换中");
        // Type 5 and any unlisted type get the PPT icon, type 3 the video icon and type 6 the Word
        // icon.
        if (item.getType() == 5) {
            ivImg.setImageResource(R.mipmap.teacher_rescenter_ppt_icon);
        } else if (item.getType() == 3) {
            ivImg.setImageResource(R.mipmap.teacher_rescenter_vedio_icon);
        } else if (item.getType() == 6) {
            ivImg.setImageResource(R.drawable.resource_office_word);
        } else {
            ivImg.setImageResource(R.mipmap.teacher_rescenter_ppt_icon);
        }

        //转化状态 0：失败、1：成功、2：处理中
        if (item.getConvertStatus() == STATUS_SUCCEE) {
            ivdownload.setVisibility(View.VISIBLE);
            tvRow.setVisibility(View.GONE);
            ivdownload.setImageResource(R.mipmap.teacher_rescenter_download_icon);
        } else if (item.getConvertStatus() == STATUS_PROCESSING) {
            // While processing, a queue number of -1 shows the icon instead of the text. Any other
            // number shows the converting text and hides the icon.
            ivdownload.setImageResource(R.mipmap.teacher_rescenter_nf_icon);
            if (item.getNumberInLine() == -1) {
                ivdownload.setVisibility(View.VISIBLE);
                tvRow.setVisibility(View.GONE);
            } else {
                ivdownload.setVisibility(View.GONE);
                tvRow.setVisibility(View.VISIBLE);
            }
        } else if (item.getConvertStatus() == STATUS_FAIL) {
            ivdownload.setVisibility(View.VISIBLE);
            tvRow.setVisibility(View.GONE);
            ivdownload.setImageResource(R.mipmap.teacher_rescenter_convertfaild_icon);
        }

        // createTime is read as epoch milliseconds through Date(long) and formatted like
        // "2020.03.15 ", trailing space included.
        holder.setText(R.id.tvCreateTime, DateUtils.getDate2Str("yyyy.MM.dd ", new Date(item.getCreateTime())));

        holder.itemView.setOnClickListener(view -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // The status is read at tap time from the bound bean, so a bean updated after binding
            // is judged by its new status.
            if (item.getConvertStatus() == STATUS_SUCCEE) {
                if (resourceDownLoadListener != null) {
                    resourceDownLoadListener.downLoad(item);
                }
            } else {
                ToastUtils.showShort("不可下载");
            }
        });
    }

    public void setResourceDownLoadListener(IResourceDownLoadListener resourceDownLoadListener) {
        this.resourceDownLoadListener = resourceDownLoadListener;
    }

    public interface IResourceDownLoadListener {
        void downLoad(ResourceInfo resourceInfo);
    }
}
