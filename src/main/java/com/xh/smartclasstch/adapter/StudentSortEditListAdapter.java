/*
 * Lists students with checkboxes for multi-selection and supports a side letter index. Selection
 * lives only in listIds, a list of user ids, and convert paints each row's checkbox from whether
 * its id is in that list. checkSelect, selectAll, cancleSelectAll and reverseSelection edit the
 * ids and then repaint every row. getSectionForPosition and getPositionForSection translate
 * between rows and the first character of Student.getLetters() for the index bar. Row taps go to
 * the OnItemClickListener, which would typically call checkSelect.
 */
package com.xh.smartclasstch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.Student;
import com.xh.smartclasstch.R;

import java.util.ArrayList;

public class StudentSortEditListAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public static final String CALL_BACK_UPDATE_ITEM = "call_back_update_item";
    /**
     * Selected user ids. A plain list, so contains and remove are linear scans.
     */
    private ArrayList<Long> listIds = new ArrayList<>();

    public StudentSortEditListAdapter() {
        super(R.layout.teacher_manager_edit_contactsitem_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Student item) {
        ImageView ivCheckStatus = helper.getView(R.id.ivCheckStatus);
        TextView tvName = helper.getView(R.id.tvName);
        RelativeLayout rlparentLayout = helper.getView(R.id.rlparentLayout);

        // The click handler is attached only if a listener was already set when the row was bound.
        // Rows bound earlier keep no handler until they are rebound.
        if (mOnItemClickListener != null) {
            rlparentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, item);
                }
            });
        }

        if (listIds.contains(item.getUserId())) {
            ivCheckStatus.setImageResource(R.mipmap.comm_checkbox_select);
        } else {
            ivCheckStatus.setImageResource(R.mipmap.comm_checkbox_default);
        }

        tvName.setText(item.getUserName());
    }

    /**
     * Counts only the data rows, leaving out any header, footer or empty-view rows the base
     * adapter would otherwise add.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //   --------------------------侧边栏相关-----------------------------

    public void updateList(ArrayList<Student> list) {
        // When a different list is passed, the old list is emptied, which affects anyone still
        // holding it. The new list is then used by reference and not copied.
        if (this.mData != list) {
            this.mData.clear();
        }
        this.mData = list;
        notifyDataSetChanged();
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the first letter as stored, without case change. An empty
        // letters string throws StringIndexOutOfBoundsException.
        return mData.get(position).getLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Compares the upper-cased first letter with the section code and returns the first
        // matching row, or -1. For example, section 'B' (66) matches the first student whose
        // letters begin with "b" or "B".
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 数据选中
     *
     * @param bean
     */
    public void checkSelect(Student bean) {
        // Toggles one id, removing it by value. Duplicates cannot build up as long as ids only
        // enter through these methods.
        if (listIds.contains(bean.getUserId())) {
            listIds.remove(bean.getUserId());
        } else {
            listIds.add(bean.getUserId());
        }
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void selectAll() {
        listIds.clear();
        for (int i = 0; i < mData.size(); i++) {
            listIds.add(mData.get(i).getUserId());
        }
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    public void cancleSelectAll() {
        listIds.clear();
        notifyDataSetChanged();
    }

    /**
     * 反选
     */
    public void reverseSelection() {
        // Flips every row's membership. For example, with ids {1,2,3} on screen and {2} selected,
        // the result is {1,3}. Selected ids that are not in mData are kept.
        for (int i = 0; i < mData.size(); i++) {
            Student student = mData.get(i);
            if (listIds.contains(student.getUserId())) {
                listIds.remove(student.getUserId());
            } else {
                listIds.add(student.getUserId());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 回调监听
     */
    public interface OnItemClickListener {
        void onItemClick(View v, Student data);
    }

    /**
     * Returns the live list, so changes made by the caller affect the adapter directly.
     */
    public ArrayList<Long> getListIds() {
        return listIds;
    }

    /**
     * Adopts the caller's list by reference and does not repaint rows.
     */
    public void setListIds(ArrayList<Long> listIds) {
        this.listIds = listIds;
    }

    /**
     * 恢復上一次选中列表
     *
     * @param userids
     */
    public void recoveryCheckList(ArrayList<Long> userids) {
        // A null argument leaves the current selection untouched, while an empty list clears it.
        if (userids == null) {
            return;
        }

        listIds.clear();

        // Keeps only the remembered ids that belong to a student now in mData. There is no notify
        // call, so checkboxes update only on the next bind or refresh.
        for (Student student : mData) {
            long uid = student.getUserId();
            if (userids.contains(uid)) {
                listIds.add(uid);
            }
        }
    }
}
