/*
 * Shows class tabs that the teacher can toggle on and off, keeping the chosen class ids in
 * checkClassIds. convert turns that id list into each ClassDetail's select flag and its text
 * colour and background. A tap flips the membership, broadcasts the class through ContextMessage
 * with ITEM_ADD_DATA or ITEM_REMOVE_DATA, and rebinds just that row, so other screens can follow
 * the selection.
 */
package com.xh.smartclasstch.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.ClassDetail;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.smartclasstch.R;

import java.util.ArrayList;

public class TabClassListAdapter extends BaseQuickAdapter<ClassDetail, BaseViewHolder> {
    public static final String ITEM_REMOVE_DATA = "item_remove_data";
    public static final String ITEM_ADD_DATA = "item_add_data";

    private ArrayList<Long> checkClassIds = new ArrayList<>();

    public TabClassListAdapter() {
        super(R.layout.teacher_tab_class_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassDetail item) {
        TextView tvName = helper.getView(R.id.tvName);
        item.setAdapterPosition(helper.getAdapterPosition());

        tvName.setText(item.getClassName());

        // The id list is the source of truth. The bean's select flag is rewritten from it on every
        // bind, and the click handler reads that flag.
        if (checkClassIds.contains(item.getClassId())) {
            item.setSelect(true);
            tvName.setTextColor(Utils.getColor(R.color.comm_btn_menu_text_color));
            tvName.setBackgroundResource(R.mipmap.teacher_tab_list_item_select);
        } else {
            item.setSelect(false);
            tvName.setTextColor(Color.parseColor("#666666"));
            tvName.setBackgroundResource(R.mipmap.teacher_tab_list_item_default);
        }

        item.setAdapterPosition(helper.getAdapterPosition());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast happens before the row is rebound. Listeners receive the same
                // ClassDetail object, whose select flag still holds the old value until convert
                // runs.
                if (item.isSelect()) {
                    checkClassIds.remove(item.getClassId());
                    ContextMessage.sendMsg(ITEM_REMOVE_DATA, item);
                } else {
                    checkClassIds.add(item.getClassId());
                    ContextMessage.sendMsg(ITEM_ADD_DATA, item);
                }

                notifyItemChanged(helper.getAdapterPosition(), "");
            }
        });
    }

    /**
     * Removes the id by value. The position argument is not read, and all rows are repainted.
     */
    public void removeDate(long studentId, int pos) {
        checkClassIds.remove(studentId);
        notifyDataSetChanged();
    }

    public ArrayList<Long> getCheckClassIds() {
        return checkClassIds;
    }

    /**
     * Adopts the given list by reference, so later external edits change the selection, then
     * repaints all rows.
     */
    public void setCheckClassIds(ArrayList<Long> checkClassIds) {
        this.checkClassIds = checkClassIds;
        notifyDataSetChanged();
    }
}
