/*
 * Contract between the search screen and its model: one call starts a search, and the model
 * reports back through either the list callback or the error callback.
 */
package com.xh.smartclasstch.homesearch.presenter;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;

public interface ISearchClassRoomPresenter extends IBasePresenter {

    void searchClassRoom(String content);

    /**
     * 更新后台，针对某个授课班级课堂模式更改反馈的更新
     */
    void updateClassListSchoolMode(Object o);

    void callBackSearchList(ArrayList<ClassRoomDetail> classRoomDetails);

    void callBackHasError(int code, String result);
}
