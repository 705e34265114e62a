/*
 * Sends the home page's classroom requests to the classroom server through HttpBusinessBaseReq,
 * always with the user id from ClassRoomConfig, and reports each outcome to the presenter given at
 * construction. Listing is a GET with paging, type and filters in the query string. Copying is a
 * POST of a CreateClassRoomRequestBean. Deleting is a DELETE on the create-classroom address. A
 * reply counts as success only with code 200, and for a copy also with data present; any other
 * code and any transport failure go to callBackHasError.
 */
package com.xh.smartclasstch.homepage.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.log.ZhLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.CreateClassRoomRequestBean;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.responsebean.CreateClassRoomResponseBean;
import com.xh.smartclasstch.homepage.model.ITeacherHomePageModel;
import com.xh.smartclasstch.homepage.presenter.ITeacherHomePagePresenter;

/**
 * Pages the teacher's classrooms and copies or deletes one on the classroom server.
 */
public class TeacherHomePageModel implements ITeacherHomePageModel {
    /**
     * Set once in the constructor and used by every callback below.
     */
    private ITeacherHomePagePresenter teacherHomePagePresenter;

    public TeacherHomePageModel(ITeacherHomePagePresenter teacherHomePagePresenter) {
        this.teacherHomePagePresenter = teacherHomePagePresenter;
    }

    @Override
    public void getClassRoomList(final int page, int size, final int type, String filters) {
        // The values are joined as given, filters included, so callers pass filters already
        // encoded or empty; page 0, size 20, type 1 and filters "" end the query with
        // &page=0&size=20&type=1&filters= .
        String url = HttpRequestResources.TECHER_GET_CLASSROOM_LIST + "?userId=" + ClassRoomConfig.getInstance().getUserId()
                + "&page=" + page + "&size=" + size + "&type=" + type + "&filters=" + filters;
        ZhLog.log("课堂列表:" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ClassRoomListResponseBean>() {
            @Override
            public void successCallBack(ClassRoomListResponseBean responseBean) {
                // A reply that arrives with a code other than 200 is reported with the server's
                // own code and message, the same way as a transport failure.
                if (responseBean.getCode() == 200) {
                    // Page 0 is a refresh: the view replaces its list.
                    teacherHomePagePresenter.callBackClassRoomList(page == 0, type, responseBean.getData());
                } else {
                    teacherHomePagePresenter.callBackHasError(responseBean.getCode(), responseBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // A transport failure goes to the same error callback as a refused request.
                teacherHomePagePresenter.callBackHasError(code, msg);
            }
        });
    }

    @Override
    public void copyClassRoomDetail(String classRoomName, String classRoomId) {
        CreateClassRoomRequestBean requestBean = new CreateClassRoomRequestBean();
        requestBean.setClassroomId(classRoomId);
        requestBean.setClassroomName(classRoomName);
        requestBean.setUserId(ClassRoomConfig.getInstance().getUserId());
        // An operation log entry naming the copied classroom id is saved before the request is
        // sent.
        ZhLog.operLogToSave("复制课堂:" + classRoomId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, HttpRequestResources.TEACHER_COPY_CLASSROOM, requestBean,
                new BaseRequestCallBack<CreateClassRoomResponseBean>() {
                    @Override
                    public void successCallBack(CreateClassRoomResponseBean responseBean) {
                        // A 200 without data is still treated as an error, so
                        // callBackCopyClassRoomSuccess is only ever given non-null data.
                        if (responseBean.getCode() == 200 && responseBean.getData() != null) {
                            teacherHomePagePresenter.callBackCopyClassRoomSuccess(responseBean.getData());
                        } else {
                            teacherHomePagePresenter.callBackHasError(responseBean.getCode(), responseBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        teacherHomePagePresenter.callBackHasError(code, msg);
                    }
                });
    }

    @Override
    public void deleteClassRoom(final int id, final String recordId, final String classRoomServerId) {
        // Deletion sends only the user id and recordId as classroomId, with DELETE on the
        // create-classroom address; id and classRoomServerId are not sent.
        String url = HttpRequestResources.TEACHER_CREATE_CLASSROOM + "?userId=" + ClassRoomConfig.getInstance().getUserId() + "&classroomId=" + recordId;
        ZhLog.operLogToSave("删除课堂:" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, url, null, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean responseBean) {
                if (responseBean.getCode() == 200) {
                    // All three identifiers are echoed back so the presenter and view can find the
                    // row that was deleted.
                    teacherHomePagePresenter.callBackDeleteSuccess(id, recordId, classRoomServerId);
                } else {
                    teacherHomePagePresenter.callBackHasError(responseBean.getCode(), responseBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                teacherHomePagePresenter.callBackHasError(code, msg);
            }
        });
    }
}
