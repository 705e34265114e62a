/*
 * Asks the server to collect every student's answer sheet for a task and reports the outcome to
 * one listener. Both doTeaForceHandIn overloads show progress on the current activity, POST
 * reqBean to the force hand-in endpoint, and hide progress in either callback. Only the overload
 * that takes taskType also broadcasts a socket message telling all desks that sheets were
 * collected, and it does so only after the server replies with code 200.
 */
package com.xh.common.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.BaseTeaReqBean;

/**
 * Description: 老师强制收取所有学生的答案
 */

public class TeaForceHandInManager {

    private final String TAG = TeaForceHandInManager.class.getSimpleName();

    private static TeaForceHandInManager instance;

    /**
     * Holds the listener of the latest request, and each call overwrites it. If a second hand-in
     * starts before the first has answered, the first request's result reaches the second caller's
     * listener.
     */
    private TeaForceHandInListener mHandInListener;

    public static TeaForceHandInManager getInstance() {
        if (instance == null) {
            synchronized (TeaForceHandInManager.class) {
                if (instance == null) {
                    instance = new TeaForceHandInManager();
                }
            }
        }
        return instance;
    }

    private TeaForceHandInManager() {

    }

    /**
     * On code 200 this overload builds a ChannelForceHandInBean from the classroom id, the desktop
     * id for the current pager position, the task id and taskType. It sends that bean as message
     * type 110 to all desks through StartServiceHelper, and only then calls onSuccess.
     */
    public void doTeaForceHandIn(int taskType, BaseTeaReqBean reqBean, TeaForceHandInListener handInListener) {
        this.mHandInListener = handInListener;
        // The activity is captured once, so progress is hidden on that same activity even if
        // another activity is in front when the reply arrives.
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        baseActivity.showProgress();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST,
                "/api/v1/answerSheets/forceHandIn", reqBean, new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean resBean) {
                        int code = resBean.getCode();
                        HLog.d(TAG, "全部收取成功! code: " + code);
                        baseActivity.hideProgress();
                        // A reply that comes through successCallBack can still fail. Any code
                        // other than 200 goes to onFailed with the server's code and message, plus
                        // getHttpMsg as reqMsg.
                        if (code == 200) {
                            /*通知所有小讲台全部收取*/
                            ChannelForceHandInBean forceHandInBean = new ChannelForceHandInBean(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), reqBean.getTaskId(), taskType);
                            SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(forceHandInBean).setMessageType(110).setMessageCreateByWwz();
                            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

                            if (mHandInListener != null) {
                                mHandInListener.onSuccess(resBean.getData());
                            }
                        } else {
                            if (mHandInListener != null) {
                                mHandInListener.onFailed(code, resBean.getMsg(), getHttpMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "全部收取失败： code: " + code + " msg: " + msg);
                        baseActivity.hideProgress();
                        if (mHandInListener != null) {
                            mHandInListener.onFailed(code, msg, getHttpMsg());
                        }
                    }
                });
    }

    /**
     * Sends the same request and reports the same way as the overload above, but sends no message
     * to the desks.
     */
    public void doTeaForceHandIn(BaseTeaReqBean reqBean, TeaForceHandInListener handInListener) {
        this.mHandInListener = handInListener;
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        baseActivity.showProgress();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST,
                "/api/v1/answerSheets/forceHandIn", reqBean, new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean resBean) {
                        int code = resBean.getCode();
                        HLog.d(TAG, "全部收取成功! code: " + code);
                        baseActivity.hideProgress();
                        if (code == 200) {
                            if (mHandInListener != null) {
                                mHandInListener.onSuccess(resBean.getData());
                            }
                        } else {
                            if (mHandInListener != null) {
                                mHandInListener.onFailed(code, resBean.getMsg(), getHttpMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "全部收取失败： code: " + code + " msg: " + msg);
                        baseActivity.hideProgress();
                        if (mHandInListener != null) {
                            mHandInListener.onFailed(code, msg, getHttpMsg());
                        }
                    }
                });
    }

    /**
     * onSuccess receives the response data as it came back. onFailed receives a code, a message
     * and the value of getHttpMsg.
     */
    public interface TeaForceHandInListener {
        void onSuccess(Object resData);

        void onFailed(int code, String msg, String reqMsg);
    }

}
