/*
 * Handles taking a photo the same way crops are handled. startPhoto saves the listener, registers
 * a PhotoLocalReceiver for the camera result action, and opens TakeCameraActivity with the tag in
 * the Intent. doPhotoResult calls the listener once and then tears down the receiver and listener,
 * so each photo needs a fresh startPhoto.
 */
package com.xh.imagephoto;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.xh.common.util.Utils;
import com.xh.stu.simpletopic.ui.impl.TakeCameraActivity;
import com.xh.xhcore.common.util.XHActivityUtil;

public class ImagePhotoManager {

    private static volatile ImagePhotoManager instance;
    private PhotoLocalReceiver mPhotoLocalReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private OnPhotoListener mPhotoListener;

    public interface OnPhotoListener {
        void onResult(String path, String tag);
    }

    private ImagePhotoManager() {
    }

    public static ImagePhotoManager getInstance() {
        if (instance == null) {
            synchronized (ImagePhotoManager.class) {
                if (instance == null) {
                    instance = new ImagePhotoManager();
                }
            }
        }
        return instance;
    }

    public void startPhoto(Context context, String tag, OnPhotoListener listener) {
        mPhotoListener = listener;
        // A receiver left from an earlier unfinished request is removed first, so only the newest
        // request listens.
        if (mPhotoLocalReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(mPhotoLocalReceiver);
        }
        // The broadcast manager comes from Utils.getContext(); the passed context is used only to
        // start the activity.
        localBroadcastManager = LocalBroadcastManager.getInstance(Utils.getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("actionTakeCameraResultReceiver");
        mPhotoLocalReceiver = new PhotoLocalReceiver();
        localBroadcastManager.registerReceiver(mPhotoLocalReceiver, filter);
        Intent openCameraIntent = new Intent();
        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tag travels to the camera screen under PHOTO_TEMP_TAG. doPhotoResult passes whatever
        // tag it is given to the listener unchanged.
        openCameraIntent.putExtra("PHOTO_TEMP_TAG", tag);
        XHActivityUtil.startActivity(context, TakeCameraActivity.class, openCameraIntent);
    }

    public void doPhotoResult(String imagePath, String tag) {
        if (mPhotoListener != null) {
            mPhotoListener.onResult(imagePath, tag);
        }
        // After one delivery the listener and receiver are dropped, and a later result broadcast
        // finds nothing registered.
        mPhotoListener = null;
        if (mPhotoLocalReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(mPhotoLocalReceiver);
        }
        localBroadcastManager = null;
        mPhotoLocalReceiver = null;
    }

    public void clearPhotoListener() {
        mPhotoListener = null;
    }
}
