/*
 * Start-up screen that checks local teacher info, loads the micro-service address list, then the
 * teacher start data, and finally opens the teacher home page. Without stored user info it shows a
 * single-button dialog instead. The start request is sent only from the address list's success
 * callback, so it never runs if that list fails. Whether the start request succeeds or fails, the
 * home page opens one second later. If the address list fails, the error goes to a helper and the
 * screen stays open.
 */
package com.xh.smartclasstch.startpage.ui.impl;

import android.os.Handler;
import android.widget.TextView;

import com.xh.app.UserTeaBasicInfoBean;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ExitApp;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.Utils;
import com.xh.log.LogManager;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.homepage.ui.impl.TeacherHomePageActivity;
import com.xh.smartclasstch.startpage.presenter.impl.StartPagePresenter;
import com.xh.smartclasstch.startpage.ui.IStartPageView;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHLog;

/**
 *    @desc  启动页(仅初始化，无内容)
 */
public class StartPageActivity extends BaseActivity<IStartPageView, StartPagePresenter> implements IStartPageView {

    @Override
    public void initView() {
        LogManager.getInstance().checkToReset();
        TextView textView = generateFindViewById(R.id.stu_version_name_tv);
        textView.setText(XHAppUtil.getVersionName());

        // When initUserInfo reports false, the flow stops here and no network request is made.
        if (!UserTeaBasicInfoBean.initUserInfo(Utils.getContext())) {
            loginFromPlatform();
            return;
        }

        requestMicroService();
    }

    private void requestMicroService() {
        showProgress();
        XHMicroServer.getInstance().setClassServers(SchoolModeConfig.getClassServers(this))
                .getMicroServiceIPList(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void success(String response) {
                        hideProgress();
                        presenter.initStartPage();
                        XHLog.d("requestMicroService", "requestMicroService success");
                    }

                    @Override
                    public void failed(int code, String errorMsg) {
                        hideProgress();
                        // The listener is empty, so after the helper handles the error nothing on
                        // this screen navigates or retries.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, errorMsg, getHttpMsg(), new HttpCallBackHandleHelper.IErrorDoHandleListener() {
                            @Override
                            public void doHandleError() {

                            }
                        });
                        XHLog.d("requestMicroService", "requestMicroService failed");
                    }
                });
    }

    @Override
    protected void netWorkChange(boolean isHasNet, int failCount) {}

    private void loginFromPlatform() {
        CommonDialogHelper.getInstance()
                .setMsgContent(getResources().getString(R.string.login_from_platform))
                .setFirstButtonText(getResources().getString(R.string.sure_value))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        finish();
                        ExitApp.exitApp();
                    }

                    @Override
                    public void secButtonClick() {}
                }).showSingleDialog(false);
    }

    private void jump2MainActivity() {
        TeacherHomePageActivity.launcher(this, TeacherHomePageActivity.class, null);
        // finish removes the start page so it is not left behind the home page.
        finish();
    }

    @Override
    public StartPagePresenter initPresenter() {
        // The presenter gets this activity as its view, which is how callBackRequest reaches
        // requestSuccess and requestError.
        return new StartPagePresenter(this) {};
    }

    @Override
    public void requestSuccess() {
        // new Handler() binds to the calling thread's Looper, and the 1000 ms delay keeps the
        // start page on screen for one second before leaving.
        new Handler().postDelayed(()->jump2MainActivity(), 1000);
    }

    @Override
    public void requestError(int code, String errorMsg) {
        // The code and message are not used; a failed start request still leads to the home page
        // after the same delay.
        new Handler().postDelayed(()->jump2MainActivity(), 1000);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_start_page_activity;
    }
}
