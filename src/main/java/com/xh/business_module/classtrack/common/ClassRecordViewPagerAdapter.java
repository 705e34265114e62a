/*
 * Feeds ViewPager pages of a class record, one per event in the list, reusing ClassRecordViewGroup
 * holders. Each bind looks up the student's answer for the page's event, fills the holder, loads
 * the background and applies the current correction flag. Answer details and the correction flag
 * are held as fields and only read at the next bind.
 */
package com.xh.business_module.classtrack.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.business_module.log.Log;

import java.util.List;

public class ClassRecordViewPagerAdapter extends BaseRecyclePagerAdapter<ClassRecordViewGroup> {

    /**
     * Taken from the list's size in the constructor; getCount returns this value, so later changes
     * to the list's length do not change the page count.
     */
    int imageSize = 0;

    Context mContext = null;

    ViewPager mViewPager;

    List<ClassRecordBean.Data.EventListBean> imageInfoList;

    List<StuClassRecordDetailBean.Data.AnswersBean> classRecordDetails;

    public ClassRecordViewPagerAdapter(ViewPager viewPager, List<ClassRecordBean.Data.EventListBean> imageInfoList) {
        this.mContext = viewPager.getContext();
        mViewPager = viewPager;
        imageSize = imageInfoList.size();
        this.imageInfoList = imageInfoList;
    }

    private void initData(ClassRecordViewGroup classRecordViewGroup, int position) {
        if (imageInfoList == null){
            return;
        }
        ClassRecordBean.Data.EventListBean eventListBean = imageInfoList.get(position);
        // Takes the first answer with a matching eventId. The holder may come from another page,
        // so it is emptied first; without a match, setStuClassRecord is not called and the page
        // shows no answer.
        classRecordViewGroup.clearStuClassRecord();
        if (classRecordDetails != null) {
            String eventId = imageInfoList.get(position).getEventId();
            StuClassRecordDetailBean.Data.AnswersBean answersBean = null;
            for (StuClassRecordDetailBean.Data.AnswersBean classRecordDetailBean : classRecordDetails) {
                if (classRecordDetailBean.getEventId().equals(eventId)) {
                    answersBean = classRecordDetailBean;
                    break;
                }
            }
            Log.d("initData", "position");
            if (answersBean != null) {
                classRecordViewGroup.setStuClassRecord(answersBean);
            }
        }
        classRecordViewGroup.setContent(eventListBean.getBackgroudImg());
        // Reads canCorrect at bind time, so a change through enableCorrect reaches only pages
        // bound after it.
        classRecordViewGroup.enableCorrect(canCorrect);
    }

    @Override
    public ClassRecordViewGroup onCreateViewHolder(@NonNull ViewGroup parent) {
        ClassRecordViewGroup imageViewGroup = new ClassRecordViewGroup(parent, mContext);
        // Lets the holder's gesture layout hand horizontal swipes on to the ViewPager.
        imageViewGroup.getGestureFrameLayout().getController().enableScrollInViewPager(mViewPager);
        return imageViewGroup;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassRecordViewGroup holder, int position) {
        initData(holder, position);
    }

    @Override
    public int getCount() {
        return imageSize;
    }


    /**
     * A null data bean clears the answers, so later binds show pages without student answers.
     */
    public void setStuClassRecordDetail(StuClassRecordDetailBean.Data dataBean) {
        if (dataBean != null) {
            classRecordDetails = dataBean.getAnswers();
        }else {
            classRecordDetails = null;
        }
    }


    public void enableCorrect(boolean canCorrect ){
        this.canCorrect = canCorrect;
    }
    boolean canCorrect = false;
}
