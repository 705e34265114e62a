/*
 * Sends a PUT that links the current classroom to a box server class id and server type, passing
 * all three in the query string with no body. The classroom id is read from ClassRoomConfig when
 * the method runs. A response code of 200 calls reportSuccess. Any other code goes to
 * reportErrorCallBack with the server's own code and msg, and a transport failure does the same
 * with its code and msg. With a null listener, results are only logged.
 */
package com.xh.business_module.schoolmode.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import frame.utils.PLog;

/**
 * Description : 上报盒子服务器classId任务
 */
public class ReportBoxServerTask {

    public static void reportBoxServerClassId(int serverType, String serverClassId, IReportServerClassIdListener reportServerClassIdListener) {

        // The classroom id reflects ClassRoomConfig at call time. All values are concatenated
        // without URL encoding.
        String url = "/api/v1/classroom/serverclassid" + "?classroomId=" + ClassRoomConfig.getInstance().getClassRoomId() + "&serverClassId=" + serverClassId + "&serverType=" + serverType;
        HLog.d("ReportBoxServerTask", "reportBoxServerClassId: " + "上报服务器id接口:" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, null,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean bean) {
                        PLog.d("ReportBoxServerTask","successCallBack: code = "+bean.getCode()+" msg = "+bean.getMsg());
                        if (bean.getCode() == 200) {
                            // 上报成功
                            if (reportServerClassIdListener != null) {
                                reportServerClassIdListener.reportSuccess();
                            }
                        } else {
                            // Unlike CheckSchoolModelTask, this passes the server's own code and
                            // message on for a non-200 response.
                            if (reportServerClassIdListener != null) {
                                reportServerClassIdListener.reportErrorCallBack(bean.getCode(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (reportServerClassIdListener != null) {
                            reportServerClassIdListener.reportErrorCallBack(code, msg);
                        }
                    }
                });
    }

    /**
     * Exactly one of these methods is called per request when a listener is given.
     */
    public interface IReportServerClassIdListener {
        void reportSuccess();

        void reportErrorCallBack(int code, String msg);
    }
}
