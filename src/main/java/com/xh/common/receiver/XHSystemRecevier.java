/*
 * Below Android P, and once per process, registers a receiver for system connectivity changes and
 * turns each broadcast into a net_work_status message built from NetWorkUtil's check at that
 * moment.
 */
package com.xh.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.Utils;

/**
 * 系统广播接收：Android P 以下没有 NetworkCallback 通知，这里收系统网络变化广播，
 * 同样以 "net_work_status"（1 有网，-1 无网）发给各页面
 */
public class XHSystemRecevier extends BroadcastReceiver {

    private static XHSystemRecevier sReceiver;

    public static synchronized void register() {
        // The static field both prevents a second registration and keeps the receiver reachable.
        // Nothing here clears it, so the registration lasts for the whole process.
        if (sReceiver != null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return;
        }
        sReceiver = new XHSystemRecevier();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        Utils.getContext().registerReceiver(sReceiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are ignored, and availability is read again each time a broadcast
        // arrives.
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ContextMessage.sendMsg("net_work_status", NetWorkUtil.isNetworkAvailable() ? 1 : -1);
        }
    }
}
