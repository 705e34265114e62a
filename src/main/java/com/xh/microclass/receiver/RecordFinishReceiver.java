package com.xh.microclass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.xh.business_module.log.HLog;
import com.xh.microclass.RecordManager;

/**
 * Receives "com.xh.record.finish_receiver", the broadcast the recording app sends when a recording
 * is done: the recorded file under "path" and its length in seconds under "time". Without a time
 * the length is counted from the start tag set when the recorder was opened.
 */
public class RecordFinishReceiver extends BroadcastReceiver {
    private static final String TAG = "RecordFinishReceiver";
    public static final String KEY_PATH = "path";
    public static final String KEY_TIME = "time";
    /**
     * Tag of the recording and its start time in ms as text.
     */
    private static Pair<String, String> sStartTag;

    public static void setStartTag(Pair<String, String> startTag) {
        sStartTag = startTag;
    }

    public static Pair<String, String> getStartTag() {
        return sStartTag;
    }

    /**
     * The recorder is another app, so the receiver is exported.
     */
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
        String path = intent.getStringExtra(KEY_PATH);
        int time = intent.getIntExtra(KEY_TIME, -1);
        Pair<String, String> startTag = sStartTag;
        HLog.d(TAG, "onReceive: path = " + path + " time = " + time + " tag = " + (startTag != null ? startTag.first : null));
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (time < 0) {
            time = 0;
            if (startTag != null) {
                try {
                    time = (int) ((System.currentTimeMillis() - Long.parseLong(startTag.second)) / 1000);
                } catch (NumberFormatException e) {
                    HLog.e(TAG, "onReceive: bad start time " + startTag.second);
                }
            }
        }
        sStartTag = null;
        RecordManager.getInstance().endRecord(path, time);
    }
}
