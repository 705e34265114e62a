/*
 * Shows the students already picked, each with a delete icon, and tracks their user ids in
 * hasCheckIds. Deleting removes the student and its id together, animates the removal and tells
 * IStudentDataChangeListener. The other public methods edit or expose hasCheckIds without
 * repainting rows.
 */
package com.xh.smartclasstch.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.Student;
import com.xh.common.util.OneDrawableUnits;
import com.xh.smartclasstch.R;

import java.util.ArrayList;

public class TabStudentListAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {
    private ArrayList<Long> hasCheckIds = new ArrayList<>();
    private IStudentDataChangeListener studentDataChangeListener;

    public TabStudentListAdapter() {
        super(R.layout.teacher_create_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, Student item) {
        holder.setText(R.id.set_answer_selected_item_tv, item.getUserName());
        item.setAdapterPosition(holder.getAdapterPosition());
        ImageView ivDeleteView = holder.getView(R.id.set_answer_delete_iv);

        ivDeleteView.setImageDrawable(OneDrawableUnits.getInstance()
                .createDrawable(R.mipmap.completion_set_answer_delete_icon, 0.05f));

        ivDeleteView.setOnClickListener(v -> {
            mData.remove(item);
            hasCheckIds.remove(item.getUserId());
            // The holder's position is read after the bean left mData but before notify, so it
            // still names the row that was removed.
            notifyItemRemoved(holder.getAdapterPosition());

            if (studentDataChangeListener != null) {
                studentDataChangeListener.studentDataChange();
            }
        });
    }

    /**
     * Clears the id by value and repaints everything. pos must be a valid index, because
     * mData.get(pos) throws otherwise.
     */
    public void removeDate(long studentId, int pos) {
        Student student = mData.get(pos);
        hasCheckIds.remove(studentId);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so external edits reach the adapter.
     */
    public ArrayList<Long> getHasCheckIds() {
        return hasCheckIds;
    }

    /**
     * Unlike setters that adopt a list, this copies the entries into the adapter's own list, so
     * the caller's list stays independent. Passing the adapter's own list would clear it first and
     * leave it empty.
     */
    public void setHasCheckIds(ArrayList<Long> hasCheckIds) {
        this.hasCheckIds.clear();
        this.hasCheckIds.addAll(hasCheckIds);
    }

    /**
     * Adds an id only if it is missing, keeping entries unique. Rows are not repainted.
     */
    public void addExitCheckId(long studentId) {
        if (!hasCheckIds.contains(studentId)) {
            hasCheckIds.add(studentId);
        }
    }

    public void setStudentDataChangeListener(IStudentDataChangeListener studentDataChangeListener) {
        this.studentDataChangeListener = studentDataChangeListener;
    }

    public interface IStudentDataChangeListener {
        void studentDataChange();
    }
}
