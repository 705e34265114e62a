/*
 * Declares what a class-start and preparation desktop screen offers its presenter. Its getters
 * expose two intro images, a countdown, two recycler views, an attend-class row, a result text and
 * both content adapters, so callers drive those widgets directly. Its callbacks deliver task
 * details, task lists, unfinished-student lists, error codes, rename results, drag-sort
 * completion, a ResourceInfo with a boolean flag, and a Bundle.
 */
package com.xh.smartclasstch.desktop.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.countdownview.CountdownView;
import com.xh.smartclasstch.adapter.ClassRoomContentDisplayAdapter;
import com.xh.smartclasstch.adapter.ClassRoomPrepareContentAdapter;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

/**
 * 教师桌面 主界面 IView
 */

public interface IClassRoomDesktopBeginsPrepareView extends IBaseView {

    ImageView getIvIntroView();

    CountdownView getCountdownView();

    RecyclerView getRecyclerView();

    RecyclerView getPrepareRecyclerView();

    void  updateTaskDetail(TaskDetail taskDetail);

    void callBackTaskListToUpdateAdapter(ArrayList<TaskDetail> taskDetailList);

    void callBackUncompleteStudentList(ArrayList<StudentAnswerInfo> studentList);

    void showErrorMsg(int errCode, String errorMsg);

    LinearLayout getllAttendClass();

    TextView getTvAttendClassResult();

    ClassRoomPrepareContentAdapter getClassRoomPrepareContentAdapter();

    ClassRoomContentDisplayAdapter getClassRoomContentDisplayAdapter();

    void changeDeskNameSuccess(int id, String miniclassName, String name);

    void enterCwpActivity(ResourceInfo resourceInfo,boolean recordDirected);

    void enterPptDisplayActivity(Bundle data);

    void dragSortItemSuccess();

    ImageView getPrepareIvIntroView();
}
