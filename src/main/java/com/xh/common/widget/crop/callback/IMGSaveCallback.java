/*
 * Reports whether startCrop wrote the cropped JPEG; onSuccess passes back the Uri it was written
 * to.
 */
package com.xh.common.widget.crop.callback;

import android.net.Uri;

/**
 * 裁剪图保存结果
 */
public interface IMGSaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
