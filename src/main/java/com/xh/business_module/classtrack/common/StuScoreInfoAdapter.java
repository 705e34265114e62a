/*
 * Lists students with their scores and highlights a single selected row. setItemChecked keeps a
 * position-to-flag map and the last checked position, then redraws all rows, and convert reads the
 * flag for each row's adapter position to pick its background.
 */
package com.xh.business_module.classtrack.common;

import android.graphics.Color;
import android.util.SparseArray;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.List;

public class StuScoreInfoAdapter extends BaseQuickAdapter<ClassRecordBean.Data.StuScoreInfoListBean, BaseViewHolder> {

    /**
     * -1 means no row has been checked yet.
     */
    private int mLastCheckedPosition = -1;

    private SparseArray<Boolean> mBooleanArray;


    public StuScoreInfoAdapter(List<ClassRecordBean.Data.StuScoreInfoListBean> data) {
        super(R.layout.item_stu_score, data);
        mBooleanArray = new SparseArray<>();

    }

    @Override
    protected void convert(BaseViewHolder helper, ClassRecordBean.Data.StuScoreInfoListBean item) {
        TextView tvStuName = helper.getView(R.id.tvStuName); // 学生姓名
        TextView tvStuScore = helper.getView(R.id.tvStuScore); // 学生成绩

        tvStuName.setText(item.getStuName());

        // A score is shown only when the status is 1 and a score exists; otherwise the cell is
        // blanked, which also clears text left over on a reused row.
        if (item.getStatus() == 1 && item.getScore() != null) {
            tvStuScore.setText(item.getScore() + "");
        } else {
            tvStuScore.setText("");
        }
        tvStuScore.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        //单选
        if (mBooleanArray.get(helper.getAdapterPosition(), false)) {
            helper.itemView.setBackgroundColor(helper.itemView.getContext().getResources().getColor(R.color.color_1Effffff));
        } else {
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Checking the row that is already checked returns early; otherwise the new row is set, the
     * previous one is cleared, and e.g. checking 2 then 5 leaves only 5 true.
     */
    public void setItemChecked(int position) {
        if (mLastCheckedPosition == position) {
            return;
        }
        mBooleanArray.put(position, true);
        if (mLastCheckedPosition != -1) {
            mBooleanArray.put(mLastCheckedPosition, false);
        }
        notifyDataSetChanged();
        mLastCheckedPosition = position;

    }
}
