/*
 * Builds the class-room search request for the current user, sends it as a GET, and routes the
 * outcome back to the presenter given at construction. A response whose body code is 200 passes
 * its result page on as a list. Any other body code, and any transport failure, ends in the
 * presenter's error callback, so the presenter hears back once per request.
 */
package com.xh.smartclasstch.homesearch.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.smartclasstch.homesearch.model.ISearchClassRoomModel;
import com.xh.smartclasstch.homesearch.presenter.ISearchClassRoomPresenter;

/**
 * @Description : 搜索班级列表数据处理
 */
public class SearchClassRoomModel implements ISearchClassRoomModel {

    private ISearchClassRoomPresenter searchClassRoomPresenter;

    public SearchClassRoomModel(ISearchClassRoomPresenter searchClassRoomPresenter) {
        this.searchClassRoomPresenter = searchClassRoomPresenter;
    }


    @Override
    public void searchClassRoom(String content) {
        // The content is appended as given, so the caller must URL-encode it first. Page 0 with
        // size 1000 asks for up to 1000 hits in one page, and no later page is fetched.
        String url = "/api/v1/tea/search/classroom?userId=" + ClassRoomConfig.getInstance().getUserId()
                + "&content=" + content
                + "&page=" + 0
                + "&size=" + 1000;
        ZhLog.log(url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ClassRoomListResponseBean>() {
            @Override
            public void successCallBack(ClassRoomListResponseBean classRoomListResponseBean) {
                // A transport success can still carry a failure: any body code other than 200 is
                // forwarded together with the body's message.
                if (classRoomListResponseBean.getCode() == 200) {
                    searchClassRoomPresenter.callBackSearchList(classRoomListResponseBean.getData().getPage());
                } else {
                    searchClassRoomPresenter.callBackHasError(classRoomListResponseBean.getCode(), classRoomListResponseBean.getMsg());
                }
                ZhLog.log("搜索结果:" + classRoomListResponseBean.toString());
            }

            @Override
            public void failedCallBack(int code, String result) {
                // The shared helper handles the error before the presenter is told, so both run on
                // every failure.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, result, getHttpMsg(), null);
                searchClassRoomPresenter.callBackHasError(code, result);
                ZhLog.log("返回错误了:" + code + "msg:" + result);
            }
        });
    }

}
