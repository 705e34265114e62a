/*
 * Binds a list of strings to a RecyclerView through BaseQuickAdapter, inflating one row layout per
 * item and writing each string into that row's text view.
 */
package com.xh.tea.choice.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;

import java.util.List;

public class ChartStudentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChartStudentAdapter(@Nullable List<String> data) {
        super(R.layout.choice_chart_student_adapter_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.choice_chart_student_item_tv, item);
    }

}
