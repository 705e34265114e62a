/*
 * Fetches the detail of one classroom from the server and hands it to listeners and to an app-wide
 * "refresh_single_classroom" message. Both public entry points pass an internal listener to
 * getClassRoomDetail. That method picks the teacher or student endpoint and user id from the
 * current role and turns the HTTP result into either a detail callback or an error callback.
 * refreshSingleClassRoom is the quiet path: no dialog, a broadcast only for some classrooms, and
 * errors that are only logged. checkClassRoomStatus shows a progress dialog, stores the version
 * name in the role's config, always broadcasts, and then forwards the result to the caller's
 * listener.
 */
package com.xh.business_module.classroomconfig;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.NetWorkUtil;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomSingleResponseBean;

public class RefreshSingleClassRoomHelper {

    private static RefreshSingleClassRoomHelper refreshSingleClassRoomHelper;

    /**
     * Creates the helper on the first call and returns the same instance afterwards.
     */
    public static synchronized RefreshSingleClassRoomHelper getInstance() {
        if (refreshSingleClassRoomHelper == null) {
            synchronized (RefreshSingleClassRoomHelper.class) {
                if (refreshSingleClassRoomHelper == null) {
                    refreshSingleClassRoomHelper = new RefreshSingleClassRoomHelper();
                }
            }
        }
        return refreshSingleClassRoomHelper;
    }


    /**
     * 单一刷新课堂操作
     *
     * @param classRoomId
     */
    public void refreshSingleClassRoom(String classRoomId) {

        // With no network it returns without sending a request or writing a log entry.
        if (!NetWorkUtil.isNetworkAvailable()) {
            return;
        }
        getClassRoomDetail(classRoomId, new ICheckClassRoomListener() {
            @Override
            public void callBackCheckClassRoom(ClassRoomDetail classRoomDetail) {
                // Only details whose classroomWhere is 1 are broadcast; any other detail is
                // dropped without notice.
                if (classRoomDetail.getClassroomWhere()==1)
                    ContextMessage.sendMsg("refresh_single_classroom", classRoomDetail);
            }

            @Override
            public void checkClassRoomHasError(int errorCode, String msg) {
                ZhLog.logNoToSave(errorCode + msg);
            }
        });
    }

    public void checkClassRoomStatus(String classRoomId, ICheckClassRoomListener checkClassRoomListener) {
        // When the check reports no network, it returns before the dialog is shown and without
        // calling the caller's listener, so the caller gets no callback at all in that case.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return;
        }
        CommonDialogHelper.getInstance().showProgress();

        getClassRoomDetail(classRoomId, new ICheckClassRoomListener() {
            @Override
            public void callBackCheckClassRoom(ClassRoomDetail classRoomDetail) {
                // The version name is stored before the broadcast and the caller's callback run,
                // so both can read it from the role's config singleton.
                if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    ClassRoomConfig.getInstance().setVersionName(classRoomDetail.getVersionName());
                } else {
                    StudentClassRoomConfig.getInstance().setVersionName(classRoomDetail.getVersionName());
                }
                CommonDialogHelper.getInstance().hideProgress();
                ContextMessage.sendMsg("refresh_single_classroom", classRoomDetail);
                if (checkClassRoomListener != null) {
                    checkClassRoomListener.callBackCheckClassRoom(classRoomDetail);
                }
            }

            @Override
            public void checkClassRoomHasError(int errorCode, String msg) {
                // The dialog is hidden on the error path too, so a failed request also closes it.
                CommonDialogHelper.getInstance().hideProgress();
                if (checkClassRoomListener != null) {
                    checkClassRoomListener.checkClassRoomHasError(errorCode, msg);
                }
            }
        });

    }

    private void getClassRoomDetail(String classRoomId, ICheckClassRoomListener checkClassRoomListener) {

        boolean isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
        // The query depends on the role. A teacher with user id 42 asking for classroom "abc"
        // requests /api/v1/tea/classroom/one?userId=42&classroomId=abc, while a student uses
        // /api/v1/classroom/flush/one with the student id from StudentClassRoomConfig.
        String url = (isTeacher ? "/api/v1/tea/classroom/one" : "/api/v1/classroom/flush/one") + "?userId=" + (isTeacher ? ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId()) + "&classroomId=" +
                classRoomId;

        ZhLog.log("单刷课堂接口:" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ClassRoomSingleResponseBean>() {

            @Override
            public void successCallBack(ClassRoomSingleResponseBean classRoomRecommendResponseBean) {
                // A response counts as a success only when its body code is 200. Any other body
                // code, and a transport failure below, both reach checkClassRoomHasError, so that
                // callback can receive either kind of code.
                if (classRoomRecommendResponseBean.getCode() == 200) {
                    ClassRoomDetail roomDetail = classRoomRecommendResponseBean.getData();
                    if (checkClassRoomListener != null)
                        checkClassRoomListener.callBackCheckClassRoom(roomDetail);
                } else {
                    if (checkClassRoomListener != null) {
                        checkClassRoomListener.checkClassRoomHasError(classRoomRecommendResponseBean.getCode(), classRoomRecommendResponseBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String msg) {
                if (checkClassRoomListener != null) {
                    checkClassRoomListener.checkClassRoomHasError(errorCode, msg);
                }
            }
        });

    }

    /**
     * Callback pair for one classroom check; for each response, getClassRoomDetail calls exactly
     * one of the two.
     */
    public interface ICheckClassRoomListener {
        void callBackCheckClassRoom(ClassRoomDetail classRoomDetail);

        void checkClassRoomHasError(int errorCode, String msg);
    }

}
