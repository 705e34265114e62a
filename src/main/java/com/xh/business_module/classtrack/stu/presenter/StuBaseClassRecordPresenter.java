/*
 * Keeps the student's unsaved handwritten corrections and matches each save result from the model
 * back to the request that caused it. Edits are stored per eventId in changeNote, and only the
 * latest strokes for an event are kept. Each save sends a bean to StuBaseClassRecordModel and
 * appends it to the eventIds queue. correctSuccess and correctFail each take the oldest queued
 * bean, so results are assumed to arrive in request order. A queued bean without an eventId marks
 * a save-all, which clears every pending edit on success.
 */
package com.xh.business_module.classtrack.stu.presenter;

import android.text.TextUtils;

import com.xh.business_module.classtrack.common.BaseClassRecordModel;
import com.xh.business_module.classtrack.common.BaseClassRecordPresenter;
import com.xh.business_module.classtrack.stu.bean.CorrectNoteBean;
import com.xh.business_module.classtrack.stu.model.StuBaseClassRecordModel;
import com.xh.business_module.classtrack.stu.ui.IStuClassRecordView;
import com.xh.business_module.classtrack.stu.ui.StuClassRecordActivity;
import com.xh.common.util.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class StuBaseClassRecordPresenter extends BaseClassRecordPresenter<IStuClassRecordView> implements StuBaseClassRecordModel.StuClassRecord {

    /**
     * Putting the same eventId again overwrites the earlier strokes, so at most one pending bean
     * exists per event.
     */
    HashMap<String,CorrectNoteBean> changeNote = new HashMap<>();//key eventId
    //接口返回后根据event id 清除对应 正在保存的批注
    Queue<CorrectNoteBean> eventIds = new LinkedList<>();
    StuBaseClassRecordModel mStuClassRecordModel;

    public StuBaseClassRecordPresenter() {
        mStuClassRecordModel = new StuBaseClassRecordModel(this);
    }

    @Override
    public BaseClassRecordModel getClassRecordModel() {
        return mStuClassRecordModel;
    }


    @Override
    public void correctSuccess() {
        ToastUtils.showShort("保存成功");
        if(viewIsNull()){
            return;
        }
        ((StuClassRecordActivity)mView).hideSaveProgress();

        // Polling here removes the finished request from the queue, and the queue is not touched
        // when the view is gone.
        CorrectNoteBean correctNoteBean = eventIds.poll();
        // An empty eventId comes from the marker bean that saveAllCorrect queues.
        if (TextUtils.isEmpty(correctNoteBean.getEventId())){
            //全部保存
            changeNote.clear();
        }else {
            changeNote.remove(correctNoteBean.getEventId());
        }

        mView.correctSuccess();
    }



    @Override
    public void correctFail() {
        if(viewIsNull()){
            return;
        }
        CorrectNoteBean correctNoteBean = eventIds.poll();
        mView.correctFail(correctNoteBean);
        ((StuClassRecordActivity)mView).hideSaveProgress();
    }


    /**
     * Called on every stroke change, so it must run before saveCorrect can find anything to send
     * for that eventId.
     */
    public void saveCorrectChange(String eventId, String answerId, String taskId, String recordId, String strokes){

        CorrectNoteBean correctNoteBean = new CorrectNoteBean();
        correctNoteBean.setAnswerId(answerId);
        correctNoteBean.setEventId(eventId);
        correctNoteBean.setTaskId(taskId);
        correctNoteBean.setRecordId(recordId);
        correctNoteBean.setStrokes(strokes);
        changeNote.put(eventId, correctNoteBean);
    }

    public boolean hasChangeNote() {
        return changeNote.size() != 0;
    }


    public void saveCorrect(String eventId){
        // The progress dialog is shown here before the entry is looked up; a true result means the
        // view is gone and nothing is sent.
        if(showSaveProgress()){
            return;
        }


        if(changeNote.get(eventId) != null){
            //changeNote 已经赋正确的值 并且只有size>0 当前页面才能触发保存  这里不应该出现null
            mStuClassRecordModel.saveCorrect(changeNote.get(eventId));
            // The same bean instance is queued, so correctFail can hand it back for a retry with
            // the strokes that were sent.
            eventIds.offer(changeNote.get(eventId));
        }
    }

    public void saveAllCorrect(){
        if(showSaveProgress()){
            return;
        }
        mStuClassRecordModel.saveAllCorrect(changeNote);
        // This fresh bean never gets an eventId here, and the TextUtils.isEmpty checks read that
        // as save-all.
        eventIds.offer(new CorrectNoteBean());

    }

    /**
     *  有数据变化
     */
    public boolean hasChangeNote(String eventId) {
        return changeNote.containsKey(eventId);
    }

    public String getChangeNote(String eventId){
        // Callers should check hasChangeNote(eventId) first, because get returns null for an
        // absent key.
        return changeNote.get(eventId).getStrokes();
    }


    /**
     * Retry path from the failure dialog: the bean still matches changeNote, because a failed save
     * leaves the map untouched.
     */
    public void resaveCorrectChange(CorrectNoteBean correctNoteBean){
        if(showSaveProgress()){
            return;
        }
        mStuClassRecordModel.saveCorrect(correctNoteBean);
        eventIds.offer(correctNoteBean);
    }

    /**
     * The inverted result means "abort": true when there is no view, otherwise the dialog is shown
     * and false is returned.
     */
    private boolean showSaveProgress() {
        if(viewIsNull()){
            return true;
        }
        ((StuClassRecordActivity)mView).showSaveProgress();
        return false;
    }

    /**
     * Drops every pending edit but leaves eventIds alone, so callbacks for saves already in flight
     * still poll their beans.
     */
    public void clearCorrect() {
        changeNote.clear();
    }
}
