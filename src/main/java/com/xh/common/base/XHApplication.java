/*
 * Application subclass that sets up shared helpers on start and exposes the user id and session
 * through getM and getS. onCreate stores the instance in a static field, initializes Utils and
 * ViewHandler, and registers a ContextMessage as activity lifecycle callbacks. It also creates a
 * main-thread Handler and loads the native "webp" library. Memory-pressure callbacks are forwarded
 * to Glide so its caches can shrink.
 */
package com.xh.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

public class XHApplication extends XhBaseApplication {
    private String mUserId;
    private String mSession;

    /**
     * Returns null until onCreate has stored the instance.
     */
    @Deprecated
    public static XHApplication getXHApplication() {
        return sXHApplication;
    }

    private static XHApplication sXHApplication;
    /**
     * Posts to the main looper. It is null until onCreate runs.
     */
    public static Handler mMainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ViewHandler.initViewHandler();
        XHApplication.sXHApplication = this;
        registerActivityLifecycleCallbacks(new ContextMessage());
        mMainHandler = new Handler(Looper.getMainLooper());

        // System.loadLibrary throws UnsatisfiedLinkError if the library is not packaged for the
        // device.
        System.loadLibrary("webp");
    }

    @Override
    public boolean isNeedInitLogManager() {
        // True only when a stored user exists and its environment is 1. No stored user gives
        // false.
        CPVDUser cpvdUser = CPVDUserData.getUser(this);
        return cpvdUser != null && cpvdUser.getEnvironment() == 1;
    }

    @Override
    public String getM() {
        // Null until setUserId is called. The same holds for getS and setSession.
        return mUserId;
    }

    @Override
    public String getS() {
        return mSession;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setSession(String mSession) {
        this.mSession = mSession;
    }

    /**
     * 监听用户前后台切换
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Counts started minus stopped activities. A step to 1 on start marks entering the
        // foreground, and a step to 0 on stop marks entering the background. Example: A starts
        // (1), B starts (2), A stops (1), B stops (0).
        private int refCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            refCount++;
            //为1表示app进入前台
            XHLog.d("xhhyj", "app :refCount:" + refCount);
            if (refCount == 1) {
                XHLog.d("xhhyj", "app :app 处于前台");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            refCount--;
            //为0表示app处于后台
            XHLog.d("xhhyj", "app :refCount:" + refCount);
            if (refCount == 0) {
                XHLog.d("xhhyj", "app :app 处于后台");
            }

        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            //为0表示app销毁
            if (refCount == 0) {
                XHLog.d("xhhyj", "app :app销毁");
            }
        }
    };

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.with(this).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.with(this).onLowMemory();
    }

    @Override
    public void initRootUrlMap() {

    }

    @Override
    public String getC() {
        // Returns a fixed value.
        return "1500";
    }
}
