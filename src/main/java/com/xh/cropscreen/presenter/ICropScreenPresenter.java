package com.xh.cropscreen.presenter;

import android.view.View;

import com.xh.business_module.db.TaskDetail;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * The screenshot crop screen: shows the picture, crops it, and makes a task of the cropped area;
 * the model answers through the callBack methods.
 */
public interface ICropScreenPresenter extends IBasePresenter {
    /**
     * Opens the task-type chooser for the area in shotView.
     */
    void cropScreenCreatTask(View shotView, int fromMaterialType);

    /**
     * Screenshots shotView, uploads it and makes a task of the chosen type (0 to 3).
     */
    void screenShotCreateTask(View shotView, int position, int fromMaterialType);

    void callBackCreateImageTask(TaskDetail taskDetail, int position);

    void callBackHasError(int errorCode, String errorMsg);

    void loadImgByUrl(String path);

    void editCrop();
}
