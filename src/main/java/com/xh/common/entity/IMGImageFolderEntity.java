/*
 * Plain mutable holder for one image folder: its name and path, the path of a first image, an
 * image count and the folder's image list.
 */
package com.xh.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片所在的文件夹
 */
public class IMGImageFolderEntity {

    private String folderName;
    private String folderPath;
    private String firstImagePath;
    /**
     * Kept separately from localImageList, and no setter updates one from the other, so callers
     * must keep the two in step themselves.
     */
    private int imageCount;
    /**
     * Starts as an empty list and is never null unless setLocalImageList is given null. The getter
     * returns this same list, so adding to it changes the entity.
     */
    private List<IMGImageEntity> localImageList = new ArrayList<>();

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<IMGImageEntity> getLocalImageList() {
        return localImageList;
    }

    public void setLocalImageList(List<IMGImageEntity> localImageList) {
        this.localImageList = localImageList;
    }
}
