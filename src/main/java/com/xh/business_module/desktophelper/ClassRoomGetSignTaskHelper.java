/*
 * Fetches the current classroom's sign-in task from the server and hands the first task to a
 * listener the caller supplies. getSignTaskDetail reads the user id and classroom id from the
 * teacher or the student config, depending on the client role. It builds a GET path from them and
 * sends it through HttpBusinessBaseReq. The anonymous callback then either delivers a TaskDetail,
 * or shows a toast and writes an operation log. The shared singleton also keeps the most recent
 * listener, which getIGetSignTaskListener returns.
 */
package com.xh.business_module.desktophelper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.ZhLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.AttentSignDataResponseBean;
import com.xh.responsebean.AttentSignResponseBean;

import java.util.ArrayList;
import java.util.Locale;

//获取当前课堂点到任务
public class ClassRoomGetSignTaskHelper {

    private static ClassRoomGetSignTaskHelper classRoomGetSignTaskHelper;
    /**
     * Holds the last listener given to getSignTaskDetail or to the setter; replies never read this
     * field, because each request uses the listener it captured.
     */
    private IGetSignTaskListener mIGetSignTaskListener;

    /**
     * Creates the one shared instance on the first call; the method lock already serialises
     * callers, so every later call returns the same object.
     */
    public static synchronized ClassRoomGetSignTaskHelper getInstance() {
        if (classRoomGetSignTaskHelper == null) {
            synchronized (ClassRoomGetSignTaskHelper.class) {
                if (classRoomGetSignTaskHelper == null) {
                    classRoomGetSignTaskHelper = new ClassRoomGetSignTaskHelper();
                }
            }
        }
        return classRoomGetSignTaskHelper;
    }

    public IGetSignTaskListener getIGetSignTaskListener() {
        return mIGetSignTaskListener;
    }

    public void setIGetSignTaskListener(IGetSignTaskListener mIGetSignTaskListener) {
        this.mIGetSignTaskListener = mIGetSignTaskListener;
    }

    /**
     * 调接口获取点到任务
     */
    public void getSignTaskDetail(IGetSignTaskListener mIGetSignTaskListener) {
        // Smart-class builds skip the whole request: no listener is stored and no callback ever
        // fires.
        if(RoleJudgmentHelper.getInstance().isSmartClassApp()){
            return;
        }
        // The listener is also kept on the shared instance; each request answers the listener it
        // was given.
        this.mIGetSignTaskListener = mIGetSignTaskListener;
        final IGetSignTaskListener requestListener = mIGetSignTaskListener;
        //获取当前用户信息
        int userId = RoleJudgmentHelper.getInstance().isTeacherClient() ? ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId();
        //获取当前教室信息
        String classRoomId = RoleJudgmentHelper.getInstance().isTeacherClient() ? ClassRoomConfig.getInstance().getClassRoomId() : StudentClassRoomConfig.getInstance().getClassRoomId();
        // With userId 7 and classRoomId "r1" this gives "/api/v1/sign/users/7/classrooms/r1/sign".
        String url = String.format(Locale.getDefault(), "/api/v1/sign/users/%d/classrooms/%s/sign", userId, classRoomId);
        ZhLog.operLogToSave("获取点到任务:" + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<AttentSignResponseBean>() {
            @Override
            public void successCallBack(AttentSignResponseBean bean) {
                HLog.d("wwww", "bean: " + bean.toString());
                // Only code 200 with a non-empty task list reaches the listener, and only the
                // first task of that list does; null data, an empty list or a null listener end
                // the call with no callback.
                if (bean.getCode() == 200) {
                    AttentSignDataResponseBean attentSignDataResponseBean = bean.getData();
                    if (attentSignDataResponseBean != null) {
                        ArrayList<TaskDetail> taskDetailList = attentSignDataResponseBean.getTasks();
                        if(!Utils.isListEmpty(taskDetailList) && requestListener != null){
                            //获取相应点到任务详情
                            requestListener.callBackSignTaskDetail(taskDetailList.get(0));
                        }
                    }
                }else {
                    // The toast joins code and message with no separator, so code 500 with message
                    // "err" shows as "500err".
                    ToastUtils.showShort(bean.getCode() + bean.getMsg());
                    ZhLog.operLogToSave("获取要恢复的点到任务错误:" + bean.getCode() + " msg:" + bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ToastUtils.showShort(code + msg);
                ZhLog.operLogToSave("时间校验失败failedCallBack:" + code + " msg:" + msg);
                // Transport failures never call the listener; after the toast and the log, the
                // code, the message and this callback's getHttpMsg() go to the shared error
                // handler.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
            }
        });
    }

    /**
     * 获取点到任务接口
     */
    public interface IGetSignTaskListener {

        /**
         * Receives the first task of a successful response, at most once per request.
         */
        void callBackSignTaskDetail(TaskDetail taskDetail);

    }

}
