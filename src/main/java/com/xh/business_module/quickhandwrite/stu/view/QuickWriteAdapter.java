/*
 * Binds each QuickWriteDetail to one row of the student quick-write list. It loads the thumbnail
 * URL with Glide, lets the selected flag choose between a bottom name bar and a centered cover
 * overlay, and lets the marked flag show or hide the star.
 */
package com.xh.business_module.quickhandwrite.stu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.common.util.Utils;

public class QuickWriteAdapter extends BaseQuickAdapter<QuickWriteDetail, BaseViewHolder> {


    public QuickWriteAdapter() {
        super(R.layout.quick_write_stu_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickWriteDetail item) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        View llBottom = helper.getView(R.id.llBottom);
        TextView tvNameBottom = helper.getView(R.id.tvNameBottom);
        ImageView ivStarBottom = helper.getView(R.id.ivStarBottom);
        View llCover = helper.getView(R.id.llCover);
        TextView tvNameCenter = helper.getView(R.id.tvNameCenter);
        Glide.with(Utils.getContext())
                .load(item.getThumbnailUrl())
                .into(ivImage);
        // Exactly one of llBottom and llCover is visible, so a change in selection swaps the row
        // between its two name displays.
        if (item.isSelected()) {
            llBottom.setVisibility(View.GONE);
            llCover.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.GONE);
        }
        if (item.isMarked()) {
            ivStarBottom.setVisibility(View.VISIBLE);
        } else {
            ivStarBottom.setVisibility(View.GONE);
        }
        // Both name views get the same text, so the name is present whichever overlay is showing.
        tvNameBottom.setText(item.getStudentName());
        tvNameCenter.setText(item.getStudentName());
    }
}
