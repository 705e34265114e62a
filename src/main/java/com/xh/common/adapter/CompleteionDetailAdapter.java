/*
 * Shows each string of a list in the txt_name view of a row, using adapter_completeion_detail
 * unless another layout is given.
 */
package com.xh.common.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;

import java.util.List;

/**
 * 复合题详细答案适配器
 */

public class CompleteionDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CompleteionDetailAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Fixes the row layout and passes the list straight to the general constructor.
     */
    public CompleteionDetailAdapter(List<String> strings) {
        this(R.layout.adapter_completeion_detail, strings);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView txtName = helper.getView(R.id.txt_name);
        // A null or empty item clears the text, so a reused row shows nothing from its
        // previous item.
        if (!TextUtils.isEmpty(item)) {
            txtName.setText(item);
        } else {
            txtName.setText("");
        }
    }
}
