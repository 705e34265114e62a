/*
 * Parameters for previewing one image with request code 10003, built by chaining init(), then
 * preview(path), then optionally canChoose().
 */
package com.xh.common.entity.builder;

import java.util.ArrayList;

/**
 * 单图预览
 */
public class IMGSinglePreviewBuilder extends IMGPreviewBuilder {

    private static final long serialVersionUID = 1L;

    private IMGSinglePreviewBuilder() {
        this.requestCode = 10003;
    }

    public static IMGSinglePreviewBuilder init() {
        return new IMGSinglePreviewBuilder();
    }

    /**
     * 替换预览图片，只保留这一张
     */
    public IMGSinglePreviewBuilder preview(String path) {
        // A fresh list on each call, so a second call drops the earlier path. A null path leaves
        // the list empty rather than null.
        previewList = new ArrayList<>();
        if (path != null) {
            previewList.add(path);
        }
        return this;
    }

    public IMGSinglePreviewBuilder canChoose() {
        this.canChoose = true;
        return this;
    }
}
