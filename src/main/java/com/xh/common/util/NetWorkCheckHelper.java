/*
 * Singleton that tells callers whether the network is missing and shows a toast warning when it
 * is.
 */
package com.xh.common.util;

/**
 * 网络检查
 */

public class NetWorkCheckHelper {
    private static NetWorkCheckHelper netWorkCheckHelper;

    public synchronized static NetWorkCheckHelper getInstance() {
        if (netWorkCheckHelper == null) {
            synchronized (NetWorkCheckHelper.class) {
                if (netWorkCheckHelper == null) {
                    netWorkCheckHelper = new NetWorkCheckHelper();
                }
            }
        }
        return netWorkCheckHelper;
    }

    /**
     * 是否无网络连接
     *
     * @return boolean
     */
    public boolean noNetWorkCheck(boolean netWorkState) {
        // Takes a state the caller has already measured. The toast appears only while the app is
        // in the foreground.
        if (!netWorkState) {//wifi,mobile是否至少有一个开启
            //弹框,前提页面处于前台
            if (ContextMessage.isAppOnForeground()) {
                getNoNetWorkAlertDialog();
            }
        }
        return !netWorkState;//没网络是true，有网络是false
    }

    /**
     * 网络错误提示
     */
    public void getNoNetWorkAlertDialog() {
        ToastUtils.showLong("网络连接失败,请检查");
    }

    /**
     * 是否无网络连接
     *
     * @return boolean
     */
    public boolean noNetWorkCheck() {
        // Measures the state itself through NetWorkUtil and shows the toast whenever offline, with
        // no foreground check.
        boolean netWorkState = NetWorkUtil.isNetworkAvailable();
        if (!netWorkState) {//wifi,mobile是否至少有一个开启
            //弹框
            getNoNetWorkAlertDialog();
        }
        // Returns true when offline, the inverse of the measured state.
        return !netWorkState;//没网络是true，有网络是false
    }
}
