package com.xh.image.code.callback;

/**
 * The camera cell of the picture grid was tapped.
 */
public interface IMGOnCameraClickListener {
    void onCameraClick();
}
