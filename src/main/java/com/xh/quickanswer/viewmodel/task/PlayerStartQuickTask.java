/*
 * Asks the server to start a quick answer and gives the caller either the parsed QuickAnswer or an
 * error message through one listener call. On a 200 code, QuickAnswerUtil.parseQuick parses the
 * data object and its count is set to zero before delivery. Every other path (a non-200 code, bad
 * JSON or a transport failure) reports false with a null QuickAnswer. With a null listener, the
 * call only logs.
 */
package com.xh.quickanswer.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.viewmodel.network.PlayerQuickAnswerNetWork;
import com.xh.quickanswer.viewmodel.utils.QuickAnswerUtil;

import frame.utils.JSONUtil;
import frame.utils.PLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢答任务
 */
public class PlayerStartQuickTask {

    public static void startQuickAnswer(final long userId, final String classroomId, final String desktopId, final String taskId,
                                        String backgroundImg, final OnStartQuickListener startQuickListener) {
        final String TAG = "StartQuickTask";
        // userId is sent as the teacher id in the start path.
        HLog.d(TAG, "startQuickAnswer: userId = " + userId + " classroomId = " + classroomId + " desktopId = " + desktopId+" taskId:"+taskId+" backgroundImg:"+backgroundImg);
        PlayerQuickAnswerNetWork.getInstance().startQuickAnswer(userId, classroomId, desktopId, taskId, backgroundImg, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String s) {
                HLog.d(TAG, "successCallBack: s = " + s);
                try {
                    JSONObject objectJson = new JSONObject(s);
                    int code = JSONUtil.getInt(objectJson, "code");
                    if (code == 200) {
                        JSONObject dataJson = JSONUtil.getJSONObject(objectJson, "data");
                        PLog.d(TAG, "successCallBack: dataJson = " + dataJson);
                        QuickAnswer quickAnswer = QuickAnswerUtil.parseQuick(dataJson);
                        // The count is forced to 0 whatever the parsed data held, so a newly
                        // created quick answer is delivered with a zero count.
                        quickAnswer.setCount(0);
                        if (startQuickListener != null) {
                            startQuickListener.onResult(true, "创建成功", quickAnswer);
                        }
                    } else {
                        String msg = JSONUtil.getString(objectJson, "msg");
                        if (startQuickListener != null) {
                            // Listeners must check result before using the QuickAnswer, because it
                            // is null on every failure path.
                            startQuickListener.onResult(false, msg, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startQuickListener != null) {
                        startQuickListener.onResult(false, "解析异常", null);
                    }
                }
            }

            @Override
            public void failedCallBack(int i, String s) {
                HLog.e(TAG, "failedCallBack: code = " + i + " msg = " + s);
                if (startQuickListener != null) {
                    startQuickListener.onResult(false, s, null);
                }
            }
        });
    }

    public interface OnStartQuickListener {
        void onResult(boolean result, String msg, QuickAnswer quickAnswer);
    }
}
