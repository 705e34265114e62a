/*
 * Shows the classes already picked, one row each with a delete icon. Deleting removes the class
 * from the list, animates its removal and broadcasts it under TAB_HAS_SELECT_REMOVE_ITEM, so the
 * class tab list can deselect it. remoreBean performs the same removal by class id without
 * broadcasting.
 */
package com.xh.smartclasstch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.ClassDetail;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.smartclasstch.R;

public class TabSelectListAdapter extends BaseQuickAdapter<ClassDetail, BaseViewHolder> {
    public static final String TAB_HAS_SELECT_REMOVE_ITEM = "tab_has_select_remove_item";

    public TabSelectListAdapter() {
        super(R.layout.teacher_create_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassDetail item) {
        final TextView setAnswerSelectedItemTv = helper.getView(R.id.set_answer_selected_item_tv);
        ImageView ivDelete = helper.getView(R.id.set_answer_delete_iv);

        ivDelete.setImageDrawable(OneDrawableUnits.getInstance()
                .createDrawable(R.mipmap.completion_set_answer_delete_icon, 0.05f));

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object equality rather than position. The layout position is used
                // only for the animation, so the data and the view stay in sync only when this
                // item is still at that position.
                mData.remove(item);
                notifyItemRemoved(helper.getLayoutPosition());
                ContextMessage.sendMsg(TAB_HAS_SELECT_REMOVE_ITEM, item);
            }

        });

        // Guards against a null entry in the data list by showing empty text.
        setAnswerSelectedItemTv.setText(item != null ? item.getClassName() : "");
    }

    public void remoreBean(String tag, long classId) {
        // Drops the first class with a matching id. No message is sent, so callers reacting to a
        // broadcast will not cause another broadcast.
        for (int i = 0; i < mData.size(); i++) {
            ClassDetail classDetail = mData.get(i);

            if (classDetail.getClassId() == classId) {
                mData.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }
}
