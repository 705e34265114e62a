/*
 * Sends a teacher's nickname change to the server as a PUT request and reports the outcome to the
 * presenter it was built with. The new name is URL-encoded into the query string next to the
 * current user id from ClassRoomConfig. On a response code of 200 the stored nickname is updated
 * before the presenter hears of success, so the view can read it back. Other response codes and
 * request failures reach the presenter through callBackHasError.
 */
package com.xh.smartclasstch.personalcenter.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.smartclasstch.personalcenter.model.IPersonalCenterModel;
import com.xh.smartclasstch.personalcenter.presenter.IPersonalCenterPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PersonalCenterModel implements IPersonalCenterModel{
    private IPersonalCenterPresenter personalCenterPresenter;

    public PersonalCenterModel(IPersonalCenterPresenter personalCenterPresenter) {
        this.personalCenterPresenter = personalCenterPresenter;
    }

    @Override
    public void updateNickName(final String nickName) {
        // If encoding throws, encode stays empty and the request carries an empty nickName
        // parameter. UTF-8 encoding turns "a b" into "a+b" and non-ASCII characters into %XX
        // escapes.
        String encode = "";
        try {
            encode = URLEncoder.encode(nickName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "/api/v1/tea/update/nickname?userId=" + ClassRoomConfig.getInstance().getUserId() + "&nickName=" + encode;
        ZhLog.log("修改昵称:" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT,
                url, null, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean baseResBean) {
                        if (baseResBean.getCode() == 200) {
                            // nickName is final so this callback can capture it. It is written to
                            // ClassRoomConfig before updateSuccess because the view rereads the
                            // nickname from there.
                            ClassRoomConfig.getInstance().setNickName(nickName);
                            personalCenterPresenter.updateSuccess();
                        } else {
                            personalCenterPresenter.callBackHasError(baseResBean.getCode(), baseResBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String errorMessage) {
                        // The shared error handler runs first. The presenter is still told, so it
                        // can hide the progress indicator and show the code and message.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, errorMessage, getHttpMsg(), null);
                        personalCenterPresenter.callBackHasError(code, errorMessage);
                    }
                });
    }
}
