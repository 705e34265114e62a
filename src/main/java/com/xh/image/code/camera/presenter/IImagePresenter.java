/*
 * Operations of the image screen's presenter: reading the starting intent, the grid's settings,
 * the camera outcome, loading pictures, and the select, preview and crop results.
 */
package com.xh.image.code.camera.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.xh.image.code.adapter.IMGImageAdapter;

/**
 * Select, take photo and zip screen.
 */
public interface IImagePresenter {
    /**
     * Reads the starting intent, from which the presenter decides what the screen does.
     */
    void dealIntent(Intent intent);

    int getDividerSize();

    int getSpanCount();

    int getSelectMode();

    int getMaxMultiChooseCount();

    boolean isNeedCamera();

    void takePhotoException(Exception e);

    void onResultError(int request, int result, Intent dataIntent);

    void setTakePhotoPath(String imagePath);

    void setTakePhotoSuccess();

    void loadImages(FragmentActivity activity);

    void finish();

    void previewSelect(IMGImageAdapter adapter);

    void selectPhotoFinish(IMGImageAdapter adapter);

    void previewBack(Intent resultIntent);

    void cropBack(Intent data);
}
