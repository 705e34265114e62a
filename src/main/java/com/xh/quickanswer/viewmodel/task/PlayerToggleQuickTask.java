/*
 * Sends a pause/resume request for one quick answer and reports the outcome as a success flag, an
 * operation value and a message. On a 200 code, the value is the server's data field. On a non-200
 * code, bad JSON or a transport failure, it is the operationType the caller asked for, so every
 * callback carries an operation value.
 */
package com.xh.quickanswer.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.quickanswer.viewmodel.network.PlayerQuickAnswerNetWork;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢答 暂停 恢复 功能任务
 */
public class PlayerToggleQuickTask {

    /**
     * 抢答 暂停 恢复 功能  播放器用
     */
    public static void toggleQuickAnswer(String classroomId, String desktopId, String taskId, String quickAnswerId, final int operationType, final OnToggleResumePauseQuickListener toggleResumePauseQuickListener) {
        PlayerQuickAnswerNetWork.getInstance().toggleResumePause(classroomId, desktopId, taskId, quickAnswerId, operationType, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String s) {
                final String TAG = "toggleQuickAnswer";
                HLog.d(TAG, "successCallBack: s = " + s);
                try {
                    JSONObject objectJson = new JSONObject(s);
                    int code = JSONUtil.getInt(objectJson, "code");
                    // data is read before code is checked, but it is passed on only when code is
                    // 200.
                    final int data = JSONUtil.getInt(objectJson, "data");

                    if (code == 200) {
                        if (toggleResumePauseQuickListener != null) {
                            toggleResumePauseQuickListener.onResult(true, data, "切换成功");
                        }
                    } else {
                        String msg = JSONUtil.getString(objectJson, "msg");
                        if (toggleResumePauseQuickListener != null) {
                            // On a non-200 code, the server's data is ignored and the requested
                            // operationType is echoed back with the server's msg.
                            toggleResumePauseQuickListener.onResult(false, operationType, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (toggleResumePauseQuickListener != null) {
                        toggleResumePauseQuickListener.onResult(false, operationType, "解析异常");
                    }
                }
            }

            @Override
            public void failedCallBack(int i, String s) {
                final String TAG = "CloseQuickTask";
                HLog.e(TAG, "failedCallBack: code = " + i + " msg = " + s);
                if (toggleResumePauseQuickListener != null) {
                    toggleResumePauseQuickListener.onResult(false, operationType, s);
                }
            }
        });
    }

    /**
     * 暂停、恢复接口
     */
    public interface OnToggleResumePauseQuickListener {
        /**
         * The second argument holds the server's data after success and the requested
         * operationType after any failure.
         */
        void onResult(boolean result, int operationType, String msg);
    }
}
