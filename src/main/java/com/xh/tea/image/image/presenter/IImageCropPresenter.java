/*
 * Connects the crop screen to its model: it holds the picked and cropped image paths and receives
 * each upload and task-creation outcome.
 */
package com.xh.tea.image.image.presenter;

import android.content.Intent;

import com.xh.tea.image.widget.ImageCropView;

import java.util.ArrayList;
import java.util.List;

public interface IImageCropPresenter {
    /**
     * 读取 intent 中 "bundle" 里的图片列表("image_path")和是否学生("isStudent")
     */
    void getIntent(Intent intent);

    boolean isStudent();

    ArrayList<String> getImagePathList();

    /**
     * The activity passes each crop view's list position as the index, so the path list must keep
     * the same order as the views.
     */
    void updateImagePath(String path, int index);

    ArrayList<String> getCropImagePathList();

    /**
     * 用上传后的图片地址创建图片任务
     */
    void doCreateTask(List<String> filePathList);

    /**
     * 转成 webp、上传文件服务器，再创建任务
     */
    void doZipImage(ArrayList<ImageCropView> images);

    void doUploadFileFailed(int code, String msg);

    void createTaskDone();

    void createTaskFailed(int code, String errorMsg, String errorCodeList);
}
