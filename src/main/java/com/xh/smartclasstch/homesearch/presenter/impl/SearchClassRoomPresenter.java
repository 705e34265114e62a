/*
 * Sits between the search screen and the model: it URL-encodes the query, hands it to a model it
 * creates for itself, and relays results or errors to the view while closing the progress
 * indicator. It also applies pushed class-room updates to the view's adapter, but only when the
 * base presenter's view field is set. The search callbacks use the constructor's view reference
 * without that check.
 */
package com.xh.smartclasstch.homesearch.presenter.impl;

import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.homesearch.model.ISearchClassRoomModel;
import com.xh.smartclasstch.homesearch.model.impl.SearchClassRoomModel;
import com.xh.smartclasstch.homesearch.presenter.ISearchClassRoomPresenter;
import com.xh.smartclasstch.homesearch.ui.ISearchClassRoomView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchClassRoomPresenter extends XhBasePresenter<ISearchClassRoomView> implements ISearchClassRoomPresenter {

    /**
     * Cleared on every search response, whether success or error.
     */
    private boolean executeTag = false;
    private ISearchClassRoomView searchClassRoomView;
    private ISearchClassRoomModel searchClassRoomModel;

    public SearchClassRoomPresenter(ISearchClassRoomView searchClassRoomView) {
        this.searchClassRoomView = searchClassRoomView;
        this.searchClassRoomModel = new SearchClassRoomModel(this);
    }

    @Override
    public void searchClassRoom(String content) {
        try {
            // Form encoding turns spaces into '+' and non-ASCII characters into UTF-8 percent
            // escapes, so "3 班" becomes "3+%E7%8F%AD". If encoding throws, the raw text goes on
            // unchanged.
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        searchClassRoomModel.searchClassRoom(content);
    }

    @Override
    public void callBackSearchList(ArrayList<ClassRoomDetail> classRoomDetails) {
        executeTag = false;
        searchClassRoomView.hideProgress();
        searchClassRoomView.callBackSearchList(classRoomDetails);
    }

    @Override
    public void callBackHasError(int code, String result) {
        executeTag = false;
        searchClassRoomView.hideProgress();
        searchClassRoomView.callBackHasError(code, result);
    }

    /**
     * 更新后台，针对某个授课班级课堂模式更改反馈的更新
     */
    @Override
    public void updateClassListSchoolMode(Object o) {
        if (mViewIsNull()) return;
        UpdateSchoolModeBean updateSchoolModeBean = (UpdateSchoolModeBean) o;
        searchClassRoomView.getClassRoomAdapter().updateSchoolMode(updateSchoolModeBean);
    }

    public void refreshSingleClassRoom(Object data) {
        if (mViewIsNull()) return;
        // A null payload is ignored; anything else must be a ClassRoomDetail or the cast throws.
        if (data == null) return;
        ClassRoomDetail classRoomDetail = (ClassRoomDetail) data;
        searchClassRoomView.getClassRoomAdapter().updateClassRoom(classRoomDetail);
    }

    public boolean mViewIsNull() {
        if (mView == null) {
            return true;
        }
        return false;
    }
}
