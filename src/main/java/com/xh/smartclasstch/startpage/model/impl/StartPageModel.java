/*
 * Asks the server for the teacher's start-up data and reports the outcome to the presenter.
 * requestStartPage clears the user role and forces the stored start-page table version to 0. It
 * then builds a GET query from the user id, device id, that version, the local IP and the app
 * version code, and sends it. On a 200 code the presenter hears success and the raw response goes
 * to an IntentService with the version; any other code or a failed request reaches the presenter
 * as an error.
 */
package com.xh.smartclasstch.startpage.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.UserVipConfig;
import com.xh.business_module.db.TableVersion;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.common.websocket.IpGetUtil;
import com.xh.intentservicehelper.IntentServiceHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.smartclasstch.startpage.model.IStartPageModel;
import com.xh.smartclasstch.startpage.presenter.IStartPagePresenter;
import com.xh.smartclasstch.startpage.ui.impl.StartPageActivity;
import com.xh.xhcore.common.util.XHDeviceUtil;

public class StartPageModel implements IStartPageModel {

    private IStartPagePresenter startPagePresenter;
    public StartPageModel(IStartPagePresenter startPagePresenter) {
        this.startPagePresenter = startPagePresenter;
    }

    @Override
    public void requestStartPage() {
        UserVipConfig.getInstance().resetUserRole();
        TableVersion tableVersion = TableVersionDaoHelper.getInstance().getTableVersion(StartPageActivity.class.getName());
        // The version is set to 0 just before it is read, so both the currentTimeMillis query
        // value and tabversion are always 0 here.
        tableVersion.setDataVersion(0L);
        String teaStartRequest = "/api/v1/app/tea/start?userId="+ ClassRoomConfig.getInstance().getUserId()+"&deviceId="+ XHDeviceUtil.getUUID(Utils.getContext())+"&isNeedUsers=1&"+"currentTimeMillis="+tableVersion.getDataVersion()+"&deviceIp="+ IpGetUtil.getInstance().getDefaultWsLocalIp()+"&version="+Utils.getAppVersionCode();
        ZhLog.operLogToSave("老师端启动接口:"+teaStartRequest);
        // Copied into a final local so the anonymous callback can capture it; the service gets the
        // same version the request was built with.
        final long tabversion = tableVersion.getDataVersion();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, teaStartRequest, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String response) {
                ZhLog.operLogToSave("老师启动接口成功:"+response);
                BaseResBean baseResBean = GsonUtil.fromJson(BaseResBean.class,response);
                if (baseResBean.getCode() == 200) {
                    // Code 0 is what StartPagePresenter treats as success, so the server's 200 is
                    // translated rather than passed through.
                    startPagePresenter.callBackRequest(0,"启动成功");
                    // 用IntentService来处理数据
                    IntentServiceHelper.getInstance().startDoHandleTeacherStartPageService(response, tabversion, StartPageActivity.class.getName());
                } else {
                    // A non-200 code is passed on to the presenter so it takes the error path.
                    startPagePresenter.callBackRequest(baseResBean.getCode(),"");
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                ZhLog.operLogToSave("老师端启动接口错误:"+errorCode+errorMsg);
                startPagePresenter.callBackRequest(errorCode,errorMsg);
            }
        });
    }
}
