/*
 * Launch parameters for cropping one image: init() creates the builder with request code 10005,
 * and path() sets the image to crop and returns the builder for chaining.
 */
package com.xh.common.entity.builder;

/**
 * 裁剪一张图片
 */
public class IMGCropBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = 1L;

    private String path;

    private IMGCropBuilder() {
        this.requestCode = 10005;
    }

    public static IMGCropBuilder init() {
        return new IMGCropBuilder();
    }

    public IMGCropBuilder path(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }
}
