/*
 * Sends a close request for one quick answer and turns the outcome into a single callback with a
 * success flag and a message. A code of 200 in the response JSON counts as success and carries a
 * fixed "closed" message. Any other code passes on the server's msg field, unparsable JSON reports
 * a fixed parse-error message, and a transport failure passes on the failure text. If the listener
 * is null, the outcome is only logged.
 */
package com.xh.quickanswer.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.quickanswer.viewmodel.network.PlayerQuickAnswerNetWork;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerCloseQuickTask {

    public static void closeQuickAnswer(long teacherId, String classroomId, String desktopId, String taskId, String quickAnswerId, OnCloseQuickListener closeQuickListener) {
        PlayerQuickAnswerNetWork.getInstance().closeQuickAnswer(teacherId, classroomId, desktopId, taskId, quickAnswerId, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String s) {
                final String TAG = "CloseQuickTask";
                HLog.d(TAG, "successCallBack: s = " + s);
                try {
                    JSONObject objectJson = new JSONObject(s);
                    // Success is decided only by the code field in the body, not by the HTTP
                    // transport having succeeded.
                    int code = JSONUtil.getInt(objectJson, "code");
                    if (code == 200) {
                        if (closeQuickListener != null) {
                            closeQuickListener.onResult(true, "关闭成功");
                        }
                    } else {
                        String msg = JSONUtil.getString(objectJson, "msg");
                        if (closeQuickListener != null) {
                            closeQuickListener.onResult(false, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (closeQuickListener != null) {
                        closeQuickListener.onResult(false, "解析异常");
                    }
                }
            }

            @Override
            public void failedCallBack(int i, String s) {
                final String TAG = "CloseQuickTask";
                // The numeric failure code is only logged; the listener receives just the message.
                HLog.e(TAG, "failedCallBack: code = " + i + " msg = " + s);
                if (closeQuickListener != null) {
                    closeQuickListener.onResult(false, s);
                }
            }
        });
    }

    public interface OnCloseQuickListener {
        void onResult(boolean result, String msg);
    }
}
