/*
 * Model contract for uploading image files and creating an image task from them.
 */
package com.xh.tea.image.image.model;

import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;

import java.util.List;

public interface IImageCropModel {
    void doUploadFileService(List<String> imagePathList);

    void doCreateTask(ImageCreateReqBean reqBean);
}
