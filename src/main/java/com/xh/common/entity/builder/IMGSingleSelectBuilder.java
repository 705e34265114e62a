/*
 * Parameters for picking one image: init() yields selection mode 1 with the inherited request code
 * 10002, and canCrop and canZip report whether cropping or compressing may follow.
 */
package com.xh.common.entity.builder;

/**
 * 单选图片，选中后可接着裁剪或压缩
 */
public class IMGSingleSelectBuilder extends IMGSelectBuilder {

    private static final long serialVersionUID = 1L;

    private boolean canCrop;
    private boolean canZip;

    private IMGSingleSelectBuilder() {
        this.selectMode = 1;
    }

    public static IMGSingleSelectBuilder init() {
        return new IMGSingleSelectBuilder();
    }

    public boolean canCrop() {
        return canCrop;
    }

    public boolean canZip() {
        return canZip;
    }
}
