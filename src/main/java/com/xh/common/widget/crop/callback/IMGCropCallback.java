/*
 * Receives the bitmap cut by IMGCropImageView.startCrop, or onError when no region could be cut.
 */
package com.xh.common.widget.crop.callback;

import android.graphics.Bitmap;

/**
 * 裁剪结果
 */
public interface IMGCropCallback {
    void onSuccess(Bitmap cropBitmap);

    void onError();
}
