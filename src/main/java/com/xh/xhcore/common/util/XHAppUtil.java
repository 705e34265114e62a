/*
 * Reads the app's package name and version name, and ends the app's processes, all through the
 * static XhBaseApplication.mContext, which must be set before any call. killAllProcess walks the
 * running processes, ends each one that shares this app's uid other than the caller, then ends the
 * caller itself.
 */
package com.xh.xhcore.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.List;

/**
 * 应用信息与进程管理。
 */
public class XHAppUtil {

    public static String getPackageName() {
        return XhBaseApplication.mContext.getPackageName();
    }

    /**
     * 版本名（PackageManager），取不到时返回 ""。
     */
    public static String getVersionName() {
        Context context = XhBaseApplication.mContext;
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null, so null is turned into "" just like a missing package.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 结束本应用的所有进程：先结束同一 uid 的其他进程，最后结束当前进程。
     */
    public static void killAllProcess() {
        Context context = XhBaseApplication.mContext;
        int myPid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.uid == Process.myUid() && info.pid != myPid) {
                    Process.killProcess(info.pid);
                }
            }
        }
        // The caller is killed last because nothing after this call runs, so the loop has to
        // finish first.
        Process.killProcess(myPid);
    }
}
