/*
 * Runs image crops through a process-wide singleton. startCrop stores the listener, registers a
 * fresh CropLocalReceiver on the local broadcast channel, and opens CropImageActivity with the
 * path, orientation flag and tag in a Bundle. When the receiver fires, doCropResult delivers the
 * result once and then unregisters and drops the receiver, so each crop needs its own startCrop.
 * Because the listener, receiver and manager are shared fields, a second startCrop replaces the
 * first request's listener.
 */
package com.xh.imagecrop;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;

/**
 * 用于截取裁剪图片
 */

public class ImageCropManager {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * object.
     */
    private static volatile ImageCropManager instance;
    private CropLocalReceiver mCropLocalReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private OnCropListener mOnCropListener;

    public interface OnCropListener {
        void onCrop(String path, String tag);
    }

    private ImageCropManager() {
    }

    public static ImageCropManager getInstance() {
        if (instance == null) {
            synchronized (ImageCropManager.class) {
                if (instance == null) {
                    instance = new ImageCropManager();
                }
            }
        }
        return instance;
    }

    public void startCrop(Context context, String path, String imageTag, boolean switchHv, OnCropListener listener) {
        mOnCropListener = listener;
        // Any receiver left from an unfinished crop is unregistered first, so only the newest
        // request is listening.
        if (mCropLocalReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(mCropLocalReceiver);
        }
        mCropLocalReceiver = new CropLocalReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xh.image.image.ui.impl.image_selected");
        // 接收本地广播接受图片裁剪完成通知
        localBroadcastManager.registerReceiver(mCropLocalReceiver, filter);
        ArrayList<String> imagePath_list = new ArrayList<>();
        imagePath_list.add(path);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", imagePath_list);
        bundle.putBoolean("screen_orientation", switchHv);
        bundle.putString("crop_image_index_tag", imageTag);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        // Starting an activity from a context that is not an Activity requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XHActivityUtil.startActivity(context, CropImageActivity.class, intent);
    }

    public void doCropResult(String path, String imageTag) {
        if (mOnCropListener != null) {
            mOnCropListener.onCrop(path, imageTag);
        }
        // The listener is cleared after one call and the receiver is unregistered, so a repeated
        // broadcast reaches no one.
        mOnCropListener = null;
        if (mCropLocalReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(mCropLocalReceiver);
        }
        localBroadcastManager = null;
        mCropLocalReceiver = null;
    }

    /**
     * Drops only the listener. The receiver stays registered, and a later result is then handed to
     * nobody.
     */
    public void clearCropListener() {
        mOnCropListener = null;
    }
}
