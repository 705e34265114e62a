/*
 * Single entry point for incoming classroom push messages. init registers the app through
 * CPVDManager, whose callbacks only defer to their base class. It then registers an
 * XHProviderReceiver for a broadcast action built from postFix. parseMsg logs each message and
 * passes only type-1 messages to the shared OnProviderHelper, which handles listener add, remove,
 * clear and dispatch.
 */
package com.xh.xhprovider;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.xh.business_module.log.LLog;
import com.xh.xhprovider.bean.ProviderMsgBean;
import com.xh.xhprovider.listener.OnProviderHelper;
import com.xh.xhprovider.receiver.XHProviderReceiver;
import com.zalnerex.provider.core.CPVDManager;
import com.zalnerex.provider.core.CPVDReceiver;

public class XHProviderManager {


    private static volatile XHProviderManager instance;

    public static XHProviderManager getInstance() {
        if (instance == null) {
            synchronized (XHProviderManager.class) {
                if (instance == null) {
                    instance = new XHProviderManager();
                }
            }
        }
        return instance;
    }

    private XHProviderManager() {
    }


    /**
     * The receiver and its IntentFilter get the same action string, so the receiver knows which
     * action it serves. For example, postFix "tea" gives "com.xh.push.message.trans.tea".
     * Registering on the Application keeps it alive for as long as the process runs.
     */
    public void init(Application application, String postFix) {
        CPVDManager.registerCPVD(application, "CA201003",
                new CPVDReceiver.BroadcastCallback() {
                    @Override
                    public void onSessionReset(Context context) {
                        super.onSessionReset(context);
                    }

                    @Override
                    public void onResourceUpdate(String appId) {
                        super.onResourceUpdate(appId);
                    }

                    @Override
                    public void onLauncherLogout() {
                        super.onLauncherLogout();
                    }
                });
        XHProviderReceiver xhProviderReceiver = new XHProviderReceiver();
        String action = "com.xh.push.message.trans." + postFix;
        xhProviderReceiver.setAction(action);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        application.registerReceiver(xhProviderReceiver, intentFilter);
    }

    /**
     * 清除所有监听
     */
    public void clearAll() {
        mProviderHelper.clearListenerList();
    }

    /**
     * 只处理type为1的消息
     */
    public void parseMsg(ProviderMsgBean msg) {
        LLog.d("XHProviderManager", "parseMsg: msg = " + msg);
        if (msg.getType() != 1) return;
        doProviderMsg(msg);
    }

    /**
     * Created along with the singleton, so add, remove, clear and dispatch all act on the same
     * listener list.
     */
    private OnProviderHelper mProviderHelper = new OnProviderHelper();

    /**
     * 处理点到提醒消息
     */
    private void doProviderMsg(ProviderMsgBean providerMsg) {
        mProviderHelper.doProviderMsg(providerMsg);
    }

    public void addProviderListener(OnProviderHelper.OnProviderListener listener) {
        mProviderHelper.addProviderListener(listener);
    }

    public void removeProviderListener(OnProviderHelper.OnProviderListener listener) {
        mProviderHelper.removeProviderListener(listener);
    }

}
