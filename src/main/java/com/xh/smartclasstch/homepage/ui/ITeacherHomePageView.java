package com.xh.smartclasstch.homepage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.adapter.ClassRoomAdapter;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

/**
 * The teacher home page: the classroom list (latest or a week ago), pull to refresh and the filter.
 */
public interface ITeacherHomePageView extends IBaseView {
    void showPressBackMsg(String msg);

    void exitApp();

    /**
     * type is the list asked for (0 latest, 1 a week ago); isRefresh replaces the list, otherwise
     * the page is appended.
     */
    void updateClassRoomListToAdapter(boolean isRefresh, int type, ArrayList<ClassRoomDetail> classRoomDetails);

    void callBackHasError(int statusCode, String message);

    void callBackDeleteSuccess(int id, String recordId, String classRoomServerId);

    ClassRoomAdapter getClassRoomAdapter();

    ImageView getIvFilter();

    SwipeRefreshLayout getSwipeRefreshLayout();
}
