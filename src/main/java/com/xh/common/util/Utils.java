/*
 * Holds the process-wide Application context, a main-thread Handler and a cached thread pool, plus
 * small helpers for resources, the version code and number parsing. Callers are expected to run
 * init early. If they have not, getContext falls back to the framework's current application.
 * Every resource helper goes through getContext.
 */
package com.xh.common.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全局工具：应用上下文、主线程Handler、公共线程池以及一些通用的小方法
 */
public class Utils {

    /** 主线程Handler */
    public static final Handler sHandler = new Handler(Looper.getMainLooper());
    /** 公共线程池，执行零散的后台任务 */
    public static final ExecutorService mostExecutor = Executors.newCachedThreadPool();

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        if (sApplication == null) {
            // init 之前被调用时，取进程当前的Application
            try {
                // This reflects on ActivityThread.currentApplication; if the lookup fails, the
                // stack trace is printed and getContext returns null.
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sApplication;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 应用版本号，取不到时为1
     */
    public static int getAppVersionCode() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This line is reached only after NameNotFoundException, so 1 stands for an unknown
        // version.
        return 1;
    }

    /**
     * 取出选择框文字中的数字，如 "5分钟" -> 5，"3" -> 3，没有数字（如"不限时"）为0
     */
    public static int getSelected(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // find takes only the first run of digits, so "5 to 12" gives 5; a run beyond int range
        // makes parseInt throw NumberFormatException.
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }
}
