/*
 * Receives broadcasts that carry a JSON message under the extra name chosen by setAction, unwraps
 * the message into a ProviderMsgBean and passes it to the XHProviderManager singleton.
 * genProviderMsg does the unwrapping and never returns null, so the manager gets a bean even when
 * the extra is absent or malformed. isBackground is a standalone helper that checks whether this
 * app's process is in the foreground.
 */
package com.xh.xhprovider.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xh.business_module.log.LLog;
import com.xh.xhprovider.XHProviderManager;
import com.xh.xhprovider.bean.ProviderMsgBean;

import frame.utils.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XHProviderReceiver extends BroadcastReceiver {

    /**
     * Name of the intent extra that holds the message. It must be set with setAction before
     * broadcasts arrive, because onReceive reads the extra under this key.
     */
    public String mAction;

    public void setAction(String action) {
        mAction = action;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String messageJson = intent.getStringExtra(mAction);

            // A missing extra or bad JSON still yields an empty bean, and that bean is passed on
            // to the manager as well.
            final ProviderMsgBean providerMsgBean = genProviderMsg(messageJson);
            LLog.d("XHProviderReceiver", "onReceive: messageJson = " + messageJson);
            XHProviderManager.getInstance().parseMsg(providerMsgBean);
            if (context == null) {
                return;
            }
        }
    }


    /**
     * The message is nested twice: the outer "payload" string holds a JSON object whose
     * "payload" string holds the actual message with its "type".
     */
    public ProviderMsgBean genProviderMsg(String messageJsonStrAll) {
        // This bean is returned as is when the input is null or any parse step throws, so its type
        // and params keep their defaults.
        ProviderMsgBean providerMsgBean = new ProviderMsgBean();
        if (messageJsonStrAll == null) {
            return providerMsgBean;
        }
        try {
            JSONObject messageJsonObj = new JSONObject(messageJsonStrAll);
            String payload1Str = JSONUtil.getString(messageJsonObj, "payload");
            Log.d("XHProviderReceiver", "genProviderMsg: payload1Str = " + payload1Str);
            String payload2Str = JSONUtil.getString(new JSONObject(payload1Str), "payload");
            Log.d("XHProviderReceiver", "genProviderMsg: payload2Str = " + payload2Str);
            JSONObject payload2Json = new JSONObject(payload2Str);
            int type = JSONUtil.getInt(payload2Json, "type");
            // The params hold the whole innermost object, type field included. For an innermost
            // payload of {"type":3,"id":7}, the bean gets type 3 and params holding both fields.
            JSONObject paramJson = payload2Json;
            providerMsgBean.setType(type);
            providerMsgBean.setParamJson(paramJson);
            Log.d("XHProviderReceiver", "genProviderMsg: payload2Json = " + payload2Json);
            Log.d("XHProviderReceiver", "genProviderMsg: providerMsgBean = " + providerMsgBean);
            return providerMsgBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return providerMsgBean;
    }


    /**
     * Returns true only when a running process named after this package is listed with an
     * importance other than foreground. It returns false when no ActivityManager is available or
     * no such process is listed.
     */
    public static boolean isBackground(Context context) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
}
