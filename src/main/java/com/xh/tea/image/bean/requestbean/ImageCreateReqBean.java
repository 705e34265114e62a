/*
 * Holds the data for a request that creates an image task, adding to the shared task request base
 * an image list, an optional task id and several integer flags. Each constructor fills a different
 * subset of these fields, and getters and setters expose most of them. Any field left unset keeps
 * Java's default, which is 0 for the ints and null for the task id and the list.
 */
package com.xh.tea.image.bean.requestbean;

import com.xh.business_module.bean.BaseTaskCreateReqBean;
import com.xh.business_module.db.MaterialInfoDetailEntity;

import java.util.List;

/**
 * <li>文件描述：图片任务发布请求接口对象 </li>
 */
public class ImageCreateReqBean extends BaseTaskCreateReqBean {
    private int taskType;
    private int isFromPPT;
    private String taskId;
    private int defaultAllowSubmit;
    private int fromMaterialType;
    /**
     * Stores the list reference passed in, so later changes to the caller's list show through
     * getImages.
     */
    private List<MaterialInfoDetailEntity> images;


    public int getFromMaterialType() {
        return fromMaterialType;
    }

    public void setFromMaterialType(int fromMaterialType) {
        this.fromMaterialType = fromMaterialType;
    }

    public ImageCreateReqBean(List<MaterialInfoDetailEntity> images, String taskId) {
        this.images = images;
        this.taskId = taskId;
    }

    /**
     * Sets only the image list, leaving taskId null and every int field 0.
     */
    public ImageCreateReqBean(List<MaterialInfoDetailEntity> images) {
        this.images = images;
    }

    /**
     * This is the only place in the class that assigns defaultAllowSubmit.
     */
    public ImageCreateReqBean(List<MaterialInfoDetailEntity> images, int defaultAllowSubmit) {
        this.images = images;
        this.defaultAllowSubmit = defaultAllowSubmit;
    }

    public ImageCreateReqBean(String taskName, String classTaskNo, int isScroll, List<MaterialInfoDetailEntity> images, int isFromPPT, int fromMaterialType) {
        this.images = images;
        this.isFromPPT = isFromPPT;
        this.fromMaterialType = fromMaterialType;
    }

    public List<MaterialInfoDetailEntity> getImages() {
        return images;
    }

    public void setImages(List<MaterialInfoDetailEntity> images) {
        this.images = images;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    public int getIsFromPPT() {
        return isFromPPT;
    }

    public void setIsFromPPT(int isFromPPT) {
        this.isFromPPT = isFromPPT;
    }

    /**
     * No constructor sets taskType, so it reads 0 until setTaskType is called.
     */
    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
