/*
 * Lists selectable options as a RecyclerView adapter, highlighting the row at defaultIndex and
 * reporting taps to OnSelectionClickListener. All four item types share one layout and differ only
 * in the listeners bound in convert: types 1 and 2 select, type 3 selects with its own string list
 * and deletes on long press, and type 4 asks to add. Click handlers move defaultIndex themselves
 * but do not refresh rows, so highlight changes appear only when rows are bound again, such as
 * after setDefaultIndex.
 */
package com.xh.tea.choice.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.tea.choice.bean.CustomSelectionBean;

import java.util.List;

public class SelectionAdapter extends BaseMultiItemQuickAdapter<CustomSelectionBean, BaseViewHolder> {

    private OnSelectionClickListener mOnSelectionClickListener;

    /**
     * Adapter position of the highlighted row; compared with each row's position in convert.
     */
    private int defaultIndex = 0;

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
        // Rebinds every row so the highlight moves to the new position.
        notifyDataSetChanged();
    }

    public void setOnSelectionClickListener(OnSelectionClickListener listener) {
        mOnSelectionClickListener = listener;
    }

    public SelectionAdapter(List<CustomSelectionBean> data) {
        super(data);
        addItemType(1, R.layout.choice_create_custom_selection_title_layout);
        addItemType(2, R.layout.choice_create_custom_selection_title_layout);
        addItemType(3, R.layout.choice_create_custom_selection_title_layout);
        addItemType(4, R.layout.choice_create_custom_selection_title_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomSelectionBean item) {
        TextView selectionItemTV = helper.getView(R.id.choice_create_selection_item_tv);
        // The position is read on each bind, so the highlight follows the adapter position rather
        // than the item.
        if (helper.getAdapterPosition() == defaultIndex) {
            selectionItemTV.setSelected(true);
        } else {
            selectionItemTV.setSelected(false);
        }
        selectionItemTV.setText(item.getTitile());
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
                // Listeners are created anew on each bind and replace the previous ones; positions
                // are read at click time, so they track rows that have moved.
                selectionItemTV.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Tapping the row that is already selected sends no callback.
                        if (defaultIndex == helper.getAdapterPosition()) {
                            return;
                        }
                        defaultIndex = helper.getAdapterPosition();
                        if (mOnSelectionClickListener != null) {
                            // Fixed options pass no list; isEdit is false in every call here.
                            mOnSelectionClickListener.clickSelected(helper.getAdapterPosition(), null, false);
                        }
                    }
                });
                break;
            case 3:
                // 自定义选项：点击选中，长按删除
                selectionItemTV.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (defaultIndex == helper.getAdapterPosition()) {
                            return;
                        }
                        defaultIndex = helper.getAdapterPosition();
                        if (mOnSelectionClickListener != null) {
                            mOnSelectionClickListener.clickSelected(helper.getAdapterPosition(), item.getSelectionList(), false);
                        }
                    }
                });
                // Returning true consumes the long press, so it does not also fire the click.
                selectionItemTV.setOnLongClickListener(v -> {
                    if (mOnSelectionClickListener != null) {
                        mOnSelectionClickListener.clickDelete(helper.getAdapterPosition());
                    }
                    return true;
                });
                break;
            case 4:
                selectionItemTV.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Unlike the other types, there is no repeat check: each tap on the add
                        // row moves defaultIndex there and calls clickAdd.
                        defaultIndex = helper.getAdapterPosition();
                        if (mOnSelectionClickListener != null) {
                            mOnSelectionClickListener.clickAdd(helper.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    public interface OnSelectionClickListener {
        void clickSelected(int position, List<String> list, boolean isEdit);

        void clickDelete(int item);

        void clickAdd(int position);
    }

}
