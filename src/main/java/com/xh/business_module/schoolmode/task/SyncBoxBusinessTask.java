/*
 * Switches the current classroom between in-school and out-of-school modes by calling the app
 * service. setBoxRead sends a GET to /api/v1/sync/boxRead and setBoxWrite sends a POST to
 * /api/v1/sync/boxWrite. Both read their identifiers from the ClassRoomConfig singleton at call
 * time and report through the same SchoolModeHandleListener. A reply with code 200 becomes
 * onHandleSuccess, and any other reply code becomes onHandleFailed. A null listener means results
 * are only logged.
 */
package com.xh.business_module.schoolmode.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.Utils;
import com.xh.common.websocket.IpGetUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHDeviceUtil;

import frame.utils.PLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 教室校内/校外模式切换业务类
 */
public class SyncBoxBusinessTask {

    /**
     * 切换到校内模式
     */
    public static void setBoxRead(final SchoolModeHandleListener schoolModeHandleListener) {
        // Most values are concatenated with "" so they are stored as Strings. teacherId and userId
        // both come from getUserId, but only teacherId is converted; userId is put as returned.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("classroomId", ClassRoomConfig.getInstance().getClassRoomId());
        hashMap.put("teacherId", ClassRoomConfig.getInstance().getUserId() + "");
        hashMap.put("schoolId", ClassRoomConfig.getInstance().getSchoolId() + "");
        hashMap.put("appId", CommonConstant.APP_SERVICE_ID + "");
        hashMap.put("deviceIp", IpGetUtil.getInstance().getDefaultWsLocalIp() + "");
        hashMap.put("deviceId", XHDeviceUtil.getUUID(Utils.getContext()) + "");
        hashMap.put("userId", ClassRoomConfig.getInstance().getUserId());
        HLog.d("SyncBoxBusinessTask", "setBoxRead: 开启校内:" + hashMap.toString());
        HttpBusinessBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, HttpRequest.RequestMethod.GET, "/api/v1/sync/boxRead", hashMap, true, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                PLog.d("SyncBoxBusinessTask", "successCallBack: 校外切换校内成功： " + resBean.toString());
                int code = resBean.getCode();
                // Only code 200 counts as success; a delivered response with any other code is a
                // server-side rejection, not a transport error.
                if (code == 200) {
                    if (schoolModeHandleListener != null) {
                        schoolModeHandleListener.onHandleSuccess();
                    }
                } else {
                    if (schoolModeHandleListener != null) {
                        // The tip is left empty for a server rejection, so listeners can tell it
                        // apart from a request failure, which carries getHttpMsg().
                        schoolModeHandleListener.onHandleFailed(code, resBean.getMsg(), "");
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String message) {
                PLog.d("SyncBoxBusinessTask", "failedCallBack: 校外切换校内失败： code： " + code + "  msg: " + message);
                if (schoolModeHandleListener != null) {
                    // Request failures pass the transport code and message, plus getHttpMsg() as
                    // the tip.
                    schoolModeHandleListener.onHandleFailed(code, message, getHttpMsg());
                }

            }
        });
    }

    /**
     * 切换到校外模式
     */
    public static void setBoxWrite(final SchoolModeHandleListener schoolModeHandleListener) {
        // The classroom id goes into the query string instead of a params map, so the map argument
        // below is null. If the id is null, String.format writes the text "null" into the URL.
        String urlRequest = String.format(Locale.getDefault(), "/api/v1/sync/boxWrite?classroomId=%s", ClassRoomConfig.getInstance().getClassRoomId());
        HttpBusinessBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, HttpRequest.RequestMethod.POST, urlRequest, null, true, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                PLog.d("SyncBoxBussinessTask", "校内切换校外成功： " + resBean.toString());
                int code = resBean.getCode();
                if (code == 200) {
                    if (schoolModeHandleListener != null) {
                        schoolModeHandleListener.onHandleSuccess();
                    }
                } else {
                    if (schoolModeHandleListener != null) {
                        schoolModeHandleListener.onHandleFailed(code, resBean.getMsg(), "");
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String message) {
                PLog.d("SyncBoxBussinessTask", "校内切换校外失败： code： " + code + "  msg: " + message);
                if (schoolModeHandleListener != null) {
                    schoolModeHandleListener.onHandleFailed(code, message, getHttpMsg());
                }

            }
        });
    }


    /**
     * Receives the outcome of a mode switch. The tip is empty for server-reported failures and
     * filled from getHttpMsg() for request failures.
     */
    public interface SchoolModeHandleListener {
        void onHandleSuccess();

        void onHandleFailed(int code, String msg, String tip);
    }
}
