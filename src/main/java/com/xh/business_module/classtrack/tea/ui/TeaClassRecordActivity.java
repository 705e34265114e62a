/*
 * Teacher screen for class records, which adds a row of score buttons to the shared record
 * activity. initView inflates the teacher stub and makes each choice of a score button send one
 * TeaCorrectBean for the current student's current answer through the presenter. When the student
 * detail refreshes, the buttons are shown and cleared only for an answer whose status is 0, and
 * hidden otherwise. After a successful score the student's detail is reloaded.
 */
package com.xh.business_module.classtrack.tea.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.common.BaseClassRecordActivity;
import com.xh.business_module.classtrack.tea.bean.TeaCorrectBean;
import com.xh.business_module.classtrack.tea.presenter.TeaBaseClassRecordPresenter;
import com.xh.business_module.log.Log;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/business/TeaClassTrackActivity")
public class TeaClassRecordActivity extends BaseClassRecordActivity<ITeaClassRecordView, TeaBaseClassRecordPresenter> implements ITeaClassRecordView {

    /**
     * Score buttons; each RadioButton's text must be a whole number.
     */
    private RadioGroup rgScore;

    @Override
    public void initView() {
        super.initView();


        //教师布局
        mViewStub = (ViewStub) findViewById(R.id.vsTeacher);
        // A ViewStub can be inflated only once, so initView must not run twice on the same
        // activity.
        mViewStub.inflate();

        rgScore = (RadioGroup) this.findViewById(R.id.rgScore);

        // Only RadioButton children get the font; other children in the group are left as they
        // are.
        for (int i = 0; i < rgScore.getChildCount(); i++) {
            if(rgScore.getChildAt(i) instanceof RadioButton){
                ((RadioButton) rgScore.getChildAt(i)).setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
            }
        }

        rgScore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d("onCheckedChanged", "checkedId: "+checkedId);
                // clearCheck calls back with -1, findViewById(-1) returns null, and the null check
                // keeps clearing from sending a score.
                RadioButton rbCurrent = (RadioButton) findViewById(checkedId);
                if (rbCurrent != null && rbCurrent.isChecked()) {
                    // Without a loaded student or selected answer there is nothing to score, so
                    // the choice is ignored.
                    if (mStuClassRecordDetail == null || currentAnswer == null) {return;}
                    // The label becomes the score, e.g. "5" gives 5; a non-numeric label throws
                    // NumberFormatException.
                    String text = rbCurrent.getText().toString();
                    TeaCorrectBean teaCorrectBean = new TeaCorrectBean(
                            mStuClassRecordDetail.getStuId(),
                            currentAnswer.getEventId(),
                            currentAnswer.getAnswerId(),
                            Integer.parseInt(text)
                    );
                    // The request takes a list, but each tap sends exactly one answer.
                    List<TeaCorrectBean> teaCorrectBeanList = new ArrayList<>();
                    teaCorrectBeanList.add(teaCorrectBean);
                    presenter.score(teaCorrectBeanList, mTaskId,mClassTrackBeanData.getClassRecordId());

                }
            }
        });
    }

    @Override
    public TeaBaseClassRecordPresenter initPresenter() {
        return new TeaBaseClassRecordPresenter();
    }

    /**
     * 学生答案详情刷新了
     */
    @Override
    public void stuClassRecordDetailRefresh() {

        // Without a current answer the button row keeps its previous state.
        if (currentAnswer == null) {return;}

        // Status 0 shows the row with no selection; clearing triggers the listener with -1, which
        // sends nothing.
        if (currentAnswer.getStatus() == 0){
            rgScore.setVisibility(View.VISIBLE);
            rgScore.clearCheck();
        }else {
            rgScore.setVisibility(View.GONE);
        }

    }

    /**
     * 教师打分成功
     */
    @Override
    public void scoreSuccess() {

        // Reloads the current student's detail so the view shows the answer after scoring.
        presenter.getStuDetail(mTaskId,currentStuId);
    }

    @Override
    public void scoreFail() {

    }


}
