/*
 * Shows a sign-in task as a list of mixed rows. Each item type is mapped to its own layout, and
 * convert chooses by class. A title row shows the group name and its head count. A student row
 * shows the name, a state label and an alpha.
 */
package com.xh.online_module.tea.sign.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.online_module.R;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.bean.StudentSignTitle;

/**
 * The sign-in grid: a title row per group, then one cell per student. A signed-in student that is
 * offline is greyed and marked, and a poor voice quality is marked.
 */
public class TeaSignStuAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public TeaSignStuAdapter() {
        super(null);
        addItemType(StudentSignTitle.ITEM_TYPE, R.layout.tea_sign_title_item);
        addItemType(StudentSignInfo.ITEM_TYPE, R.layout.tea_sign_stu_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof StudentSignTitle) {
            StudentSignTitle title = (StudentSignTitle) item;
            // The count goes in full-width brackets, e.g. 12 gives "（12人）".
            helper.setText(R.id.tv_sign_title, title.getTitle() + "（" + title.getStudentCount() + "人）");
            return;
        }
        // Any item that is not a title is cast to StudentSignInfo.
        StudentSignInfo student = (StudentSignInfo) item;
        helper.setText(R.id.tv_sign_stu_name, student.getUserName());
        String state = "";
        // Only signed-in students get a label, and "offline" comes before "poor signal".
        if (student.isSigned()) {
            if (student.isOffline()) {
                state = "离线";
            } else if (student.getQuality() == StudentSignInfo.QUALITY_POOR) {
                state = "信号差";
            }
        }
        helper.setText(R.id.tv_sign_stu_state, state);
        // Not signed or offline gives 0.5; signed and online gives 1, even when the quality is
        // poor.
        helper.itemView.setAlpha(student.isSigned() && !student.isOffline() ? 1f : 0.5f);
    }
}
