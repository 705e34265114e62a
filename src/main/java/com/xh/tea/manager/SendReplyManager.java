/*
 * Posts a teacher's reply to the question service. When the server answers code 200 with data, it
 * reports success and forwards each matching student's own reply entry through
 * CorrectChannelManager. A non-200 code or null data goes to the failure callback with the
 * server's code and message. Transport failures go to HttpCallBackHandleHelper together with a
 * callback that notifies the observer.
 */
package com.xh.tea.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;

import java.util.List;

public class SendReplyManager {

    private static final String TAG = "SendReplyManager";

    /**
     * Overwritten by every sendReply; each response is delivered to the observer passed with its
     * own request.
     */
    SendReplyResultObserver mReplyResultObserver;

    private static SendReplyManager instance;

    private SendReplyManager() {
    }

    public static SendReplyManager getInstance(){
        if(instance == null){
            instance = new SendReplyManager();
        }
        return instance;
    }

    /**
     * 发送答复
     * @param bean
     * @param replyResultObserver
     */
    public void sendReply(TeacherReplyReqBean bean, SendReplyResultObserver replyResultObserver){
        mReplyResultObserver = replyResultObserver;
        HLog.d(TAG,"请求url: /api/v1/question/sendReply 入参： "+bean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/sendReply", bean, new BaseRequestCallBack<CorrectAnswerResBean>() {
            @Override
            public void successCallBack(CorrectAnswerResBean resBean) {
                // Success needs both code 200 and non-null data. The observer hears of success
                // before any student message is sent.
                if (resBean.getCode() == 200) {
                    List<CorrectAnswerResBean.IsCorrectBean> dataList = resBean.getData();
                    if  (dataList != null) {
                        replyResultObserver.successCallBack(dataList);
                        /**
                         * 如果发送成功，就给返回数据中包含的学生发送各自的批改信息
                         */
                        String taskId = bean.getTaskId();
                        List<TeacherReplyReqBean.ReplyListBean> reqDataList = bean.getReplyList();
                        // Each request student is matched against the response by stuId and sent
                        // their own entry once. Students the response leaves out get nothing; for
                        // example, a request for 7 and 9 with only 7 returned messages only 7.
                        for (TeacherReplyReqBean.ReplyListBean req : reqDataList) {
                            int stuId = req.getStuId();
                            HLog.d("dev_alpha","发送批改作业: stuId=" + stuId);
                            for (CorrectAnswerResBean.IsCorrectBean resDataBean : dataList) {
                                if (stuId == resDataBean.getStuId()) {
                                    CorrectChannelManager.getInstance().sendCorrectedAnswerMsg(new CorrectedAnswerChannelBean(taskId, stuId, req), stuId);
                                    break;
                                }
                            }
                        }
                    } else {
                        replyResultObserver.failedCallBack(resBean.getCode(), resBean.getMsg());
                    }
                } else {
                    replyResultObserver.failedCallBack(resBean.getCode(), resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // The observer is notified through the helper's callback, and it is null-checked
                // only on this path.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), () -> {
                    if (replyResultObserver != null) {
                        replyResultObserver.failedCallBack(code, msg);
                    }
                });
            }
        });
    }

    public interface SendReplyResultObserver{

        /**
         * 手写作业发送老师批改信息到服务器接口请求成功时回调
         * @param dataList 这里只是一个是否正确的状态
         */
        void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> dataList);

        /**
         * 手写作业发送老师批改信息到服务器接口请求失败时回调
         * @param code
         * @param msg
         */
        void failedCallBack(int code, String msg);

    }

}
