package com.xh.smartclasstch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.Student;
import com.xh.smartclasstch.R;

import java.util.ArrayList;

/**
 * A group's students sorted by pinyin, with a jump to the first student of a letter.
 */
public class StudentSortListAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

    public StudentSortListAdapter() {
        super(R.layout.teacher_manager_contactsitem_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Student item) {
        helper.setText(R.id.tvName, item.getUserName());
    }

    public void updateList(ArrayList<Student> list) {
        this.mData = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * The first row whose pinyin starts with this letter (upper case), or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mData.size(); i++) {
            String letters = mData.get(i).getLetters();
            if (letters != null && !letters.isEmpty() && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
