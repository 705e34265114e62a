/*
 * Receives the local broadcast sent when a crop finishes and passes the first path in "selected",
 * together with the image tag, to the ImageCropManager singleton. If the list is absent or empty
 * nothing happens, and the manager keeps its listener and receiver.
 */
package com.xh.imagecrop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xh.business_module.log.HLog;

import java.util.List;

/**
 * 接收本地的crop回调
 */

public class CropLocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HLog.d("CropLocalReceiver", "onReceive: ");
        List<String> selectList = intent.getStringArrayListExtra("selected");
        String imageTag = intent.getStringExtra("crop_image_index_tag");
        if (selectList != null && selectList.size() > 0) {
            String imagePath = selectList.get(0);
            HLog.d("CropLocalReceiver", "onReceive: path = " + selectList.get(0));
            ImageCropManager.getInstance().doCropResult(imagePath, imageTag);
        }
    }
}
