/*
 * Camera launch parameters with request code 10001, created through init(). Three flags, each
 * false by default, report whether preview, cropping or compressing may follow the shot.
 */
package com.xh.common.entity.builder;

/**
 * 拍照，拍完后可接着预览、裁剪或压缩
 */
public class IMGTakePhotoBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = 1L;

    private boolean canPreview;
    private boolean canCrop;
    private boolean canZip;

    private IMGTakePhotoBuilder() {
        this.requestCode = 10001;
    }

    public static IMGTakePhotoBuilder init() {
        return new IMGTakePhotoBuilder();
    }

    public boolean canPreview() {
        return canPreview;
    }

    public boolean canCrop() {
        return canCrop;
    }

    public boolean canZip() {
        return canZip;
    }
}
