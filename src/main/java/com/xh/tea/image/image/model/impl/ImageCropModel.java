/*
 * Runs the two network steps of the image task and reports each outcome to the presenter: first a
 * batch upload, whose URLs go back to the presenter, then task creation with the request it
 * builds.
 */
package com.xh.tea.image.image.model.impl;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.comm.manager.UploadFileManager;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.tea.image.image.model.IImageCropModel;
import com.xh.tea.image.image.presenter.impl.ImageCropPresenter;

import java.util.List;

/**
 * 上传裁剪后的图片并创建图片任务(类型 2)
 */
public class ImageCropModel implements IImageCropModel {
    private final ImageCropPresenter mPresenter;

    public ImageCropModel(ImageCropPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void doUploadFileService(List<String> imagePathList) {
        UploadFileManager.getInstance().batchUpload(imagePathList, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> fileUrls) {
                // Control returns to the presenter with the uploaded URLs instead of creating the
                // task here.
                mPresenter.doCreateTask(fileUrls);
            }

            @Override
            public void onFailedCallBack(String msg, int code, String failedFilePath) {
                // The failed file's path is dropped; only the code and message reach the
                // presenter, in the order its method takes them.
                mPresenter.doUploadFileFailed(code, msg);
            }
        });
    }

    @Override
    public void doCreateTask(ImageCreateReqBean reqBean) {
        CreateTaskHelper.getInstance().createTask(2, reqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                mPresenter.createTaskDone();
            }

            @Override
            public void createTaskFailed(int code, String msg) {
                // This callback supplies no error-code list, so an empty string is passed.
                mPresenter.createTaskFailed(code, msg, "");
            }
        });
    }
}
