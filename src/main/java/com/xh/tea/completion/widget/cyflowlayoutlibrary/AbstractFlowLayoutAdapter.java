/*
 * Supplies items to a FlowLayoutScrollView. The view asks for the count and the data, inflates
 * each item's layout from getItemLayoutID, lets bindDataToView fill it through a ViewHolder, and
 * sends taps to onItemClick. After setAdapter calls attach, the adapter and the view point at each
 * other, which is what lets notifyDataSetChanged and clear trigger a full rebuild.
 */
package com.xh.tea.completion.widget.cyflowlayoutlibrary;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowLayoutScrollView 的数据适配器：每项按 getItemLayoutID 加载布局，再由 bindDataToView 填充
 */
public abstract class AbstractFlowLayoutAdapter<T> {
    protected List<T> listBean;
    protected OnItemSelectedListener<T> mOnItemSelectedListener;
    /**
     * 输入项可输入的最大字符数，由每行列数决定
     */
    protected int mLength = 6;
    /**
     * Set only by attach; while it is null, notifyDataSetChanged does nothing.
     */
    private FlowLayoutScrollView mFlowLayoutScrollView;

    public AbstractFlowLayoutAdapter(List<T> list) {
        // A given list is kept itself rather than copied, so clear() also empties the caller's
        // list; a null argument gets a fresh empty list so getCount never sees null.
        listBean = list == null ? new ArrayList<>() : list;
    }

    public abstract void bindDataToView(ViewHolder holder, int position, T t);

    public abstract int getItemLayoutID(int position, T t);

    public abstract void onItemClick(int position, T t);

    public List<T> getData() {
        return listBean;
    }

    public int getCount() {
        return listBean.size();
    }

    /**
     * 每行 1、2、3 列时分别可输入 18、15、9 个字符，其余为 6 个
     */
    public void setEachRowNum(int eachRowNum) {
        switch (eachRowNum) {
            case 1:
                mLength = 18;
                break;
            case 2:
                mLength = 15;
                break;
            case 3:
                mLength = 9;
                break;
            default:
                mLength = 6;
                break;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mOnItemSelectedListener = listener;
    }

    void attach(FlowLayoutScrollView flowLayoutScrollView) {
        mFlowLayoutScrollView = flowLayoutScrollView;
    }

    /**
     * 按当前数据重建全部子项
     */
    public void notifyDataSetChanged() {
        if (mFlowLayoutScrollView != null) {
            mFlowLayoutScrollView.refresh();
        }
    }

    public void clear() {
        listBean.clear();
        notifyDataSetChanged();
    }

    public interface OnItemSelectedListener<T> {
        void itemSelected(T data, boolean isDelete);
    }

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }


        /**
         * Each id is looked up once and the found view cached; a miss stores null, which the next
         * call treats as uncached and searches again.
         */
        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
