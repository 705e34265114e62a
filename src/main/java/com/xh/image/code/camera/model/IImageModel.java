package com.xh.image.code.camera.model;

import android.support.v4.app.FragmentActivity;

import com.xh.image.code.callback.IMGLocalImageLoadListener;

public interface IImageModel {
    /**
     * Reads the device's jpeg and png pictures into folders.
     */
    void loadAllImage(FragmentActivity activity, IMGLocalImageLoadListener listener);
}
