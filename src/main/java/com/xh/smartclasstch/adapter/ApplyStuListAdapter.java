/*
 * Binds student applications to list rows, each showing the student name, the school and class
 * joined by a space, and agree/refuse icons. A tap on either icon first passes the shared
 * quick-click check. It then goes to the one registered IApplyStudentOperListener with true or
 * false and that row's bean. removeItemByAppId and getAdapterPositionBypplyId find rows by
 * applyId, so a handled application can be dropped from the list.
 */
package com.xh.smartclasstch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.responsebean.StudentApplyResponseDataBean;
import com.xh.smartclasstch.R;

/**
 * 学生申请班级的列表
 * 显示的数据有：
 * a:学生姓名；
 * b:所在学校+班级；
 * c:准许，拒绝按钮；
 */

public class ApplyStuListAdapter extends BaseQuickAdapter<StudentApplyResponseDataBean, BaseViewHolder> {


    public ApplyStuListAdapter() {
        super(R.layout.teacher_apply_stu_list_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StudentApplyResponseDataBean item) {
        TextView tvStuName = helper.getView(R.id.tvStuName);
        TextView tvclassInfo = helper.getView(R.id.tvclassInfo);
        tvStuName.setText(item.getStuName());
        tvclassInfo.setText(item.getSchoolName() + " " + item.getClassName());

        ImageView ivagreen = helper.getView(R.id.ivagreen);
        // Stores the row's current position on the bean, refreshed on every bind, so whoever
        // receives the bean through isAgree can locate its row.
        item.setAdapterPosition(helper.getAdapterPosition());
        ivagreen.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.teacher_apply_stulist_g_icon));
        ImageView ivrefuse = helper.getView(R.id.ivrefuse);
        ivrefuse.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.teacher_apply_stulist_x_icon));
        ivagreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps the shared quick-click helper intercepts are dropped before the listener is
                // reached; the refuse icon below uses the same guard.
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                if (applyStudentOperListener != null) {
                    applyStudentOperListener.isAgree(true, item);
                }
            }
        });


        ivrefuse.setOnClickListener((View v) -> {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                if (applyStudentOperListener != null) {
                    applyStudentOperListener.isAgree(false, item);
                }
        });

    }

    public interface IApplyStudentOperListener {
        void isAgree(boolean agree, StudentApplyResponseDataBean item);
    }

    /**
     * Optional; while null, taps on either icon do nothing after the quick-click check.
     */
    private IApplyStudentOperListener applyStudentOperListener;

    public IApplyStudentOperListener getApplyStudentOperListener() {
        return applyStudentOperListener;
    }

    public void setApplyStudentOperListener(IApplyStudentOperListener applyStudentOperListener) {
        this.applyStudentOperListener = applyStudentOperListener;
    }

    /**
     * Removes the first row whose applyId matches and animates that removal; an unknown id leaves
     * the list unchanged.
     */
    public void removeItemByAppId(String applyId){
        int index = getAdapterPositionBypplyId(applyId);
        if(index > -1){
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Linear scan returning the first matching index or -1; applyId must not be null because
     * equals is called on it.
     */
    public int getAdapterPositionBypplyId(String applyId){
        for(int i = 0; i< mData.size(); i++){
            if(applyId.equals(mData.get(i).getApplyId())){
                return i;
            }
        }
        return -1;
    }

}
