// Stand-in for the platform vendor's SDK com.zalnerex.provider (the platform app holding the signed-in user): only the members this app calls.
package com.zalnerex.provider.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalnerex.provider.core.db.CPVDUserData;

/** Receives the platform's broadcasts and hands them to the app's callback. */
public class CPVDReceiver extends BroadcastReceiver {
    public static final String ACTION_SESSION_RESET = "com.zalnerex.provider.action.SESSION_RESET";
    public static final String ACTION_RESOURCE_UPDATE = "com.zalnerex.provider.action.RESOURCE_UPDATE";
    public static final String ACTION_LAUNCHER_LOGOUT = "com.zalnerex.provider.action.LAUNCHER_LOGOUT";
    public static final String EXTRA_APP_ID = "appId";

    /** What the platform tells the app; the defaults keep CPVDUserData in step. */
    public static class BroadcastCallback {
        /** The user's session changed: the user is read again at next use. */
        public void onSessionReset(Context context) {
            CPVDUserData.reload();
        }

        /** Resources of the app with this id were updated on the platform. */
        public void onResourceUpdate(String appId) {
            Log.i("CPVDReceiver", "resources updated for " + appId);
        }

        /** The user signed out of the platform. */
        public void onLauncherLogout() {
            CPVDUserData.setUser(null);
        }
    }

    private final BroadcastCallback callback;

    public CPVDReceiver(BroadcastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_SESSION_RESET.equals(action)) {
            callback.onSessionReset(context);
        } else if (ACTION_RESOURCE_UPDATE.equals(action)) {
            callback.onResourceUpdate(intent.getStringExtra(EXTRA_APP_ID));
        } else if (ACTION_LAUNCHER_LOGOUT.equals(action)) {
            callback.onLauncherLogout();
        }
    }
}
