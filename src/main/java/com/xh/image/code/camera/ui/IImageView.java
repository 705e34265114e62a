/*
 * Calls a presenter makes on the image screen: setting the title, choosing between the picture
 * grid and the camera, feeding pictures, folders and choices to the grid, and finishing with a
 * result intent.
 */
package com.xh.image.code.camera.ui;

import android.content.Intent;

import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IImageView extends IBaseView {
    void initTitle(IMGTitleSetBuilder titleSetBuilder);

    void selectImage();

    void takePhoto();

    /**
     * Takes the path of a picture that has just been taken.
     */
    void scannerCameraImage(String path);

    List<IMGImageEntity> getSelectImage();

    void addChoose(IMGImageEntity imageEntity);

    void initCameraButton();

    void showImage(List<IMGImageEntity> imageList);

    void bindFolder(List<IMGImageFolderEntity> folderList);

    void bindChoose(List<IMGImageEntity> chooseList);

    void updatePreviewText(String text);

    void updateFolderName(String folderName);

    void successFinish(Intent intent);

    void errorFinish(Intent intent);
}
