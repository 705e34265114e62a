// Stand-in for the platform vendor's SDK com.zalnerex.provider (the platform app holding the signed-in user): only the members this app calls.
package com.zalnerex.provider.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/** Connects the app (by its platform app id) to the platform's broadcasts. */
public final class CPVDManager {
    private static CPVDReceiver sReceiver;
    private static Application sApplication;

    private CPVDManager() {
    }

    /** Registers the callback once; a later call replaces it. Resource updates for other app ids are ignored. */
    public static synchronized void registerCPVD(Application application, String appId, CPVDReceiver.BroadcastCallback callback) {
        if (sReceiver != null && sApplication == application) {
            application.unregisterReceiver(sReceiver);
        }
        sApplication = application;
        sReceiver = new CPVDReceiver(new CPVDReceiver.BroadcastCallback() {
            @Override
            public void onSessionReset(Context context) {
                callback.onSessionReset(context);
            }

            @Override
            public void onResourceUpdate(String updatedAppId) {
                if (updatedAppId == null || updatedAppId.equals(appId)) {
                    callback.onResourceUpdate(appId);
                }
            }

            @Override
            public void onLauncherLogout() {
                callback.onLauncherLogout();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(CPVDReceiver.ACTION_SESSION_RESET);
        filter.addAction(CPVDReceiver.ACTION_RESOURCE_UPDATE);
        filter.addAction(CPVDReceiver.ACTION_LAUNCHER_LOGOUT);
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(sReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(sReceiver, filter);
        }
    }
}
