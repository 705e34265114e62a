/*
 * Shared preview parameters: the image paths to show and whether choosing is allowed. Subclasses
 * fill both fields and set the request code.
 */
package com.xh.common.entity.builder;

import java.util.List;

/**
 * 预览参数：预览的图片路径，以及预览时能否选择
 */
public abstract class IMGPreviewBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = 1L;

    protected List<String> previewList;
    protected boolean canChoose;

    public List<String> getPreviewList() {
        return previewList;
    }

    public boolean isCanChoose() {
        return canChoose;
    }
}
