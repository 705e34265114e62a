package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageFolderEntity;

import java.util.List;

/**
 * Result of reading the device's pictures: the folders sorted by picture count, or null when
 * there are none.
 */
public interface IMGLocalImageLoadListener {
    void loadComplete(List<IMGImageFolderEntity> folderList);

    void error();
}
