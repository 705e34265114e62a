/*
 * Screen-side contract: it receives search results or errors and exposes the list adapter so that
 * pushed updates can change individual items.
 */
package com.xh.smartclasstch.homesearch.ui;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.adapter.ClassRoomAdapter;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

public interface ISearchClassRoomView extends IBaseView {

    void callBackSearchList(ArrayList<ClassRoomDetail> classRoomDetails);

    void callBackHasError(int code, String result);

    ClassRoomAdapter getClassRoomAdapter();
}
