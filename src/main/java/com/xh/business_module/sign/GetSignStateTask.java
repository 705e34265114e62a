/*
 * Asks the server whether a sign-in task is finished, and reports the answer to a caller-supplied
 * listener. A single lazily created instance sends a GET request to STU_GET_SIGN_STATE with the
 * task id in its parameter map, and shows a progress dialog while the request runs. Each callback
 * hides that dialog, then parses the reply and passes either the isFinish flag or an error code
 * and message back. The listener is kept in a field that all calls share, so each call replaces
 * the listener for any reply still pending.
 */
package com.xh.business_module.sign;

import android.util.Log;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;

import frame.utils.JSONUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSignStateTask {

    private SignStateListener mSignStateListener;

    private static GetSignStateTask sGetSignStateTask;

    private GetSignStateTask(){
    }

    /**
     * Double-checked locking creates the instance only once, on first use, and later calls skip
     * the lock.
     */
    public static GetSignStateTask getInstance(){
        if (sGetSignStateTask == null) {
            synchronized (GetSignStateTask.class) {
                if (sGetSignStateTask == null) {
                    sGetSignStateTask = new GetSignStateTask();
                }
            }
        }
        return sGetSignStateTask;
    }

    public void getSignStateTask(final String taskId,
                                    final SignStateListener signStateListener) {
        // Stored in the shared field rather than captured, so if a second call starts before the
        // first reply arrives, both replies go to the second listener.
        mSignStateListener = signStateListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId",taskId);
        CommonDialogHelper.getInstance().showProgress(false);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET,
                OnlineHttpUrl.STU_GET_SIGN_STATE, params, true, new BaseRequestCallBack<String>() {

                    @Override
                    public void successCallBack(String s) {
                        Log.d("getSignStateTask", "successCallBack: s = " + s);
                        // Hidden before parsing, so the dialog closes even when parsing throws.
                        CommonDialogHelper.getInstance().hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = JSONUtil.getInt(jsonObject,"code");
                            // Only 200 counts as success; any other code in a well-formed reply
                            // goes to onGetFailed along with the reply's msg text.
                            if (code == 200) {
                                JSONObject dataJSONObject = JSONUtil.getJSONObject(jsonObject,"data");
                                XHLog.d("getSignStateTask", "successCallBack: dataJson = " + dataJSONObject);
                                // For example, the reply {"code":200,"data":{"isFinish":true}}
                                // leads to onGetSuccess(true).
                                boolean isFinish = JSONUtil.getBoolean(dataJSONObject,"isFinish");
                                if (mSignStateListener != null) {
                                    mSignStateListener.onGetSuccess(isFinish);
                                }
                            } else {
                                String msg = JSONUtil.getString(jsonObject,"msg");
                                if (mSignStateListener != null) {
                                    mSignStateListener.onGetFailed(code, msg);
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is reported as code -1 with a fixed
                            // parse-error message, rather than the server's own text.
                            e.printStackTrace();
                            if (mSignStateListener != null) {
                                mSignStateListener.onGetFailed(-1,"解析异常");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int i, String s) {
                        CommonDialogHelper.getInstance().hideProgress();
                        XHLog.d("GetQuickTask", "failedCallBack: code = " + i + " msg = " + s);
                        if (mSignStateListener != null) {
                            // Transport or HTTP failures pass the code and message from the
                            // request layer through unchanged.
                            mSignStateListener.onGetFailed(i, s);
                        }
                    }
                });
    }


    /**
     * Each handled reply ends in exactly one of these calls, provided a listener was set.
     */
    public interface SignStateListener{
        void onGetSuccess(boolean isFinish);

        void onGetFailed(int code , String msg);
    }
}
