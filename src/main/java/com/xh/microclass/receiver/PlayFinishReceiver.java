package com.xh.microclass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.xh.business_module.log.HLog;
import com.xh.microclass.RecordManager;

/**
 * Receives "CwpPlayEnd" and "CwpPlayExit" from the courseware player: the played time in ms under
 * "time" (0 when the player leaves it out) goes to the record play listeners.
 */
public class PlayFinishReceiver extends BroadcastReceiver {
    private static final String TAG = "PlayFinishReceiver";
    public static final String KEY_TIME = "time";

    public void registerReceiver(Context context, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregisterReceiver(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            HLog.e(TAG, "unregisterReceiver: " + e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long time = intent.getLongExtra(KEY_TIME, 0L);
        HLog.d(TAG, "onReceive: action = " + intent.getAction() + " time = " + time);
        RecordManager.getInstance().doPlayResult(time);
    }
}
