/*
 * Student screen for browsing class-record answers and saving handwritten corrections on the
 * student's own record. Stroke changes come in as a "stu_correct_note_change" message or a
 * clear-all from the handwriting tools. recordNoteChange then stores them in the presenter and in
 * the loaded answer data. The Save button is shown only while the current answer's eventId has a
 * pending change. Leaving a page with pending changes on one's own record asks whether to discard
 * or save them all. The presenter drives the progress dialog and reports results through
 * correctSuccess and correctFail, and correctFail offers a retry.
 */
package com.xh.business_module.classtrack.stu.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classtrack.common.BaseClassRecordActivity;
import com.xh.business_module.classtrack.common.ClassRecordViewGroup;
import com.xh.business_module.classtrack.common.StuClassRecordDetailBean;
import com.xh.business_module.classtrack.stu.bean.CorrectNoteBean;
import com.xh.business_module.classtrack.stu.presenter.StuBaseClassRecordPresenter;
import com.xh.business_module.log.Log;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.OneDrawableUnits;

/**
 * Registered as a clear-strokes observer so a clear-all counts as a change like any other stroke.
 */
@Route(path = "/business/StuClassTrackActivity")
public class StuClassRecordActivity extends BaseClassRecordActivity<IStuClassRecordView, StuBaseClassRecordPresenter> implements IStuClassRecordView, HandWritingToolsView.ClearStrokesObserver {


    private HandWritingToolsView mHandWritingToolsView;
    private TextView tvSave;

    @Override
    public void initView() {
        super.initView();
        mViewStub = findViewById(R.id.vsStudent);
        mViewStub.inflate();
        mHandWritingToolsView = findViewById(R.id.handWritingTools);
        mHandWritingToolsView.setDefaultPenColorIndex(6);
        tvSave = findViewById(R.id.tvSave);
        tvSave.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_normal));
        tvSave.setOnClickListener(v -> {
            saveCorrect();
        });
    }

    private void saveCorrect(){
        //收起正在书写的批注
        cancelGeometryView(getClassRecordViewGroup());
        // Only the current answer is saved; if it has no pending entry, nothing is sent.
        presenter.saveCorrect(currentAnswer.getEventId());
    }


    @Override
    protected void lastClickStudent(int lastPosition, int currentPosition) {
        super.lastClickStudent(lastPosition, currentPosition);
        if(lastPosition != currentPosition){
            //翻页了
            tvSave.setVisibility(View.GONE);
            // The prompt appears only when currentStuId is the logged-in student, since only that
            // record can be corrected.
            if(presenter.hasChangeNote() && currentStuId == StudentClassRoomConfig.getInstance().getStudentId()){
                //有改动 且  当前页面是自己的
                //弹窗
                CommonNewInstanceDialogHelper.getInstance().setTitle("当前页订正内容未保存").setFirstButtonText("不保存")
                        .setSecButtonText("保存")
                        .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {

                            @Override
                            public void firstButtonClick() {
                                presenter.clearCorrect();
                            }

                            @Override
                            public void secButtonClick() {
                                presenter.saveAllCorrect();
                            }
                        }).show(false);
            }
            // Returning here skips clearNoteAndHideSaveBtn, so pending edits survive until the
            // user picks an option.
            return;
        }
        clearNoteAndHideSaveBtn();
    }

    private void clearNoteAndHideSaveBtn(){
        //清除未保存的订正并刷新保存按钮
        presenter.clearCorrect();
        checkChangeNote();
    }


    @Override
    protected void refreshTask() {
        super.refreshTask();
        clearNoteAndHideSaveBtn();
    }

    @Override
    protected void onViewPagerChange(int lastPosition, int currentPosition) {
        //handwritingview 切换时收缩
        if(lastPosition != currentPosition){
            // Collapses the geometry view on the page being left, found by its old position.
            cancelGeometryView(classRecordAdapter.getViewHolder(lastPosition));
        }

    }


    private void cancelGeometryView(ClassRecordViewGroup holder) {
        if (holder != null) {
            holder.getStuHandWritingAnswer().cancelGeometryView();
        }
    }

    @Override
    public void stuClassRecordDetailRefresh() {
        if (StudentClassRoomConfig.getInstance().getStudentId() == currentStuId) {
            classRecordAdapter.enableCorrect(true);
            mHandWritingToolsView.setVisibility(View.VISIBLE);
        } else {
            classRecordAdapter.enableCorrect(false);
            mHandWritingToolsView.setVisibility(View.GONE);
        }
    }

    @Override
    public StuBaseClassRecordPresenter initPresenter() {
        return new StuBaseClassRecordPresenter();
    }

    @Override
    public void initStudentView(ClassRecordViewGroup holder) {
        if (mHandWritingToolsView != null) {
            Log.d("initStudentView", holder.toString() + "handwriting view" + holder.getStuHandWritingAnswer());
            mHandWritingToolsView.resetUI();
            mHandWritingToolsView.setToolType(6);
            mHandWritingToolsView.setHandWritingView(holder.getStuHandWritingAnswer());
            mHandWritingToolsView.registerClearStrokesObserver(this);
        }

        checkChangeNote();

    }


    private void checkChangeNote(){
        // With no current answer, the button keeps its existing visibility.
        if(currentAnswer == null){
            return;
        }
        if (presenter.hasChangeNote(currentAnswer.getEventId())) {
            //答案有改动且改动的是当前答案  才显示保存按钮
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMsgEvent(String tag, Object obj) {
        super.onMsgEvent(tag, obj);
        switch (tag) {
            case "stu_correct_note_change":
                recordNoteChange();
                break;
        }
    }


    private void recordNoteChange() {
        //正在编辑的批注
        tvSave.setVisibility(View.VISIBLE);
        // Requires currentAnswer, mClassTrackBeanData and the current view group to be present;
        // strokes are read from the visible handwriting view.
        presenter.saveCorrectChange(currentAnswer.getEventId()
                , currentAnswer.getAnswerId(), mTaskId, mClassTrackBeanData.getClassRecordId(), getClassRecordViewGroup().getStuHandWritingAnswer().getStrokes());

        //刷新recyclerview data中的批注  防止viewpager回弹后批注返回
        for (StuClassRecordDetailBean.Data.AnswersBean answersBean : mStuClassRecordDetail.getAnswers()) {
            // Answers are matched by eventId, and only the first match is updated.
            if (currentAnswer.getEventId().equals(answersBean.getEventId())) {
                answersBean.setRevisionUrl(getClassRecordViewGroup().getStuHandWritingAnswer().getStrokes());
                break;
            }
        }
    }




    public void showSaveProgress(){
        // Outside touches cannot dismiss the dialog, so it stays until hideSaveProgress runs.
        progressDialog = showDialog(LayoutInflater.from(this).inflate(R.layout.save_progress_dialog, null));
        progressDialog.setCanceledOnTouchOutside(false);
        setDialogCancel();
    }

    public void hideSaveProgress(){
        // The finally block nulls the field even if dismiss throws, so a later showSaveProgress
        // starts fresh.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }

    }

    @Override
    public void correctSuccess() {
        // The presenter has already removed the saved entry, so this hides Save when the current
        // answer is now fully saved.
        checkChangeNote();
    }

    @Override
    public void correctFail(CorrectNoteBean correctNoteBean) {
        // Cancel does nothing, which leaves the pending edit in place so Save can be pressed again
        // later.
        CommonNewInstanceDialogHelper.getInstance().setTitle("订正内容保存失败").setFirstButtonText("取消")
                .setSecButtonText("重试")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {

                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {
                        //保存失败不影响changeNote的值, 可直接重试
                        if(TextUtils.isEmpty(correctNoteBean.getEventId())){
                            // An empty eventId means the failed request was a save-all, so the
                            // whole map is resent.
                            presenter.saveAllCorrect();
                        }else {
                            presenter.resaveCorrectChange(correctNoteBean);
                        }
                    }
                }).show(false);
    }

    @Override
    public void onClearAll() {
        //clear all 也需要记录
        recordNoteChange();
    }
}
