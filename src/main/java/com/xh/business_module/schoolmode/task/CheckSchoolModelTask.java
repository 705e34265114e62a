/*
 * Asks a school-mode server for the record tied to a server class id and hands the result to the
 * caller's listener. The query string is built by plain concatenation. The request goes through
 * the school-mode variant of the shared HTTP helper, which also receives serverType and the class
 * id as an int. Only response code 200 counts as success.
 */
package com.xh.business_module.schoolmode.task;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.CheckSchoolModeChildResponseBean;
import com.xh.responsebean.CheckSchoolModeResponseBean;

/**
 * Description : 获取校园模式任务
 */
public class CheckSchoolModelTask {
    public static void checkSchoolModeClassRoom(String serverType, String serverClassId, ICheckoutSchoolModeClassRoomListener checkoutSchoolModeClassRoomListener) {

        // serverType and serverClassId are joined into the URL as-is, with no encoding.
        String url = "/api/v1/server/list" + "?serverType=" + serverType + "&serverClassId=" + serverClassId;
        HLog.d("CheckSchoolModelTask", "checkSchoolModeClassRoom: " + "上报服务器id接口:" + url + " serverType = " + serverType);
        HttpBusinessBaseReq.baseHttpBusinessRequestSchoolMode(serverType, HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<CheckSchoolModeResponseBean>() {
                    @Override
                    public void successCallBack(CheckSchoolModeResponseBean bean) {
                        HLog.d("CheckSchoolModelTask", "successCallBack: bean = " + bean.getCode() + "  " + bean.getMsg());
                        // Any code other than 200 is reported as -1 with a fixed message; the
                        // server's own code and msg are only logged above. With a null listener,
                        // results are dropped.
                        if (bean.getCode() == 200) {
                            if (checkoutSchoolModeClassRoomListener != null) {
                                checkoutSchoolModeClassRoomListener.successInterClassRoom(bean.getData());
                            }
                        } else if (checkoutSchoolModeClassRoomListener != null) {
                            checkoutSchoolModeClassRoomListener.errorCallBack(-1, "未知错误");
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Transport failures pass the original code and msg straight through,
                        // unlike the non-200 branch above.
                        if (checkoutSchoolModeClassRoomListener != null) {
                            checkoutSchoolModeClassRoomListener.errorCallBack(code, msg);
                        }
                    }
                }, Integer.valueOf(serverClassId));
    }


    public interface ICheckoutSchoolModeClassRoomListener {
        void successInterClassRoom(CheckSchoolModeChildResponseBean data);

        void errorCallBack(int code, String msg);
    }

}
