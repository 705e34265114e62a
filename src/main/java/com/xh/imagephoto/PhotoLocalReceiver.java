package com.xh.imagephoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.log.HLog;

/**
 * Receives the camera screen's local broadcast "actionTakeCameraResultReceiver": the photo's path
 * under {@link #KEY_PHOTO_PATH} and the caller's tag under {@link #KEY_PHOTO_TAG} (the extra the
 * screen was started with).
 */
public class PhotoLocalReceiver extends BroadcastReceiver {
    public static final String KEY_PHOTO_PATH = "PHOTO_PATH";
    public static final String KEY_PHOTO_TAG = "PHOTO_TEMP_TAG";

    /**
     * A broadcast without a path is ignored, which keeps the manager's listener and receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String imagePath = intent.getStringExtra(KEY_PHOTO_PATH);
        String tag = intent.getStringExtra(KEY_PHOTO_TAG);
        HLog.d("PhotoLocalReceiver", "onReceive: path = " + imagePath + " tag = " + tag);
        if (!TextUtils.isEmpty(imagePath)) {
            ImagePhotoManager.getInstance().doPhotoResult(imagePath, tag);
        }
    }
}
