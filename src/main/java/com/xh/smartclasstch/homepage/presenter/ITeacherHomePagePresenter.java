/*
 * Declares the presenter contract for the teacher home page: requests from the view (back key,
 * scrolling, list loading, copy, delete, filter menu) and callbacks that report results back. Each
 * request that goes to the model has a callBack method that takes its outcome. onDestroy ends the
 * presenter's work.
 */
package com.xh.smartclasstch.homepage.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ITeacherHomePagePresenter extends IBasePresenter {

    boolean onKeyDownBack(int keyCode, KeyEvent event);

    void doHandleRollingBottom(RecyclerView mRecyclerView, SwipeRefreshLayout refreshLayout, int lastPosition);

    void getLateLayClassRoomList(boolean isRefresh);

    void getWeekAgoClassRoomList(boolean isRefresh);

    /**
     * type tells which list the page belongs to, and isRefresh tells whether it replaces the list
     * or extends it.
     */
    void callBackClassRoomList(boolean isRefresh, int type, ClassRoomListResponseBean.ClassListResponseBean object);

    void callBackHasError(int statusCode, String message);

    void copyClassRoomDetail(String classroomId, String classroomName);

    void callBackCopyClassRoomSuccess(ClassRoomDetail object);

    /**
     * The same three identifiers come back unchanged through callBackDeleteSuccess.
     */
    void deleteClassRoom(int classRoomId, String recordId, String classRoomServerId);

    void callBackDeleteSuccess(int classRoomId, String recordId, String classRoomServerId);

    void updateClassSchoolModeStatus(UpdateSchoolModeBean object);

    void checkClassRoomStatus(ClassRoomDetail    classRoomDetail);

    void signNeedAutoIntoClassroom(Object object);

    void updateClassListSchoolMode(Object object);

    void showFilterMenu();

    void onDestroy();
}
