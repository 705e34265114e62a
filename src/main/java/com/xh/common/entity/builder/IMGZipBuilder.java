/*
 * Launch parameters for compressing one image: init() creates the builder with request code 10006,
 * and path() sets the image to compress and returns the builder for chaining.
 */
package com.xh.common.entity.builder;

/**
 * 压缩一张图片
 */
public class IMGZipBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = 1L;

    private String path;

    private IMGZipBuilder() {
        this.requestCode = 10006;
    }

    public static IMGZipBuilder init() {
        return new IMGZipBuilder();
    }

    public IMGZipBuilder path(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }
}
