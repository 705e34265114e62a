/*
 * Feeds the sign-in tab view two lists, signed and unsigned students, taken either from the list
 * handed in or from a GET request for the current desktop's members. Both paths meet in
 * showStudents, which does nothing when no view is attached. A non-200 reply or a failed request
 * only shows a toast of code and message.
 */
package com.xh.online_module.tea.sign.presenter.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.sign.OnlineHttpUrl;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.ui.ITeaSignTabView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Splits the task's students into signed and unsigned for the sign-in tab. When the page was given
 * no students, they are read from the server's member list of the current desktop.
 */
public class TeaSignTabPresenter extends XhBasePresenter<ITeaSignTabView> {
    private static final String TAG = "TeaSignTabPresenter";

    /**
     * Only a null list triggers the request; an empty, non-null list is shown at once as two empty
     * groups.
     */
    public void handData(ArrayList<StudentSignInfo> stuInfo) {
        if (stuInfo != null) {
            showStudents(stuInfo);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("desktopId", ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, OnlineHttpUrl.TEA_GET_SIGN_STU_LIST,
                params, true, new BaseRequestCallBack<SignStuListResBean>() {
                    @Override
                    public void successCallBack(SignStuListResBean bean) {
                        if (bean != null && bean.getCode() == 200) {
                            // A 200 reply without data is still shown, as two empty groups, rather
                            // than left unrendered.
                            showStudents(bean.data == null ? new ArrayList<>() : bean.data);
                        } else if (mView != null && bean != null) {
                            mView.showToast(bean.getCode() + bean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "获取签到学生列表失败: " + code + msg);
                        if (mView != null) {
                            mView.showToast(code + msg);
                        }
                    }
                });
    }

    private void showStudents(ArrayList<StudentSignInfo> stuInfo) {
        // The view may be gone by the time a reply arrives; the split is then skipped.
        if (mView == null) {
            return;
        }
        ArrayList<StudentSignInfo> haveSignStuList = new ArrayList<>();
        ArrayList<StudentSignInfo> unSignStuList = new ArrayList<>();
        // Each student lands in exactly one list, chosen by isSigned, and keeps its order from the
        // input.
        for (StudentSignInfo info : stuInfo) {
            if (info.isSigned()) {
                haveSignStuList.add(info);
            } else {
                unSignStuList.add(info);
            }
        }
        mView.showStuList(haveSignStuList, unSignStuList);
    }

    /**
     * 签到学生列表: data 为该任务的全部学生
     */
    public static class SignStuListResBean extends BaseResBean {
        ArrayList<StudentSignInfo> data;
    }
}
