/*
 * Shared image-selection parameters: the selection mode, the grid divider size, the column count,
 * and whether a camera entry and preview are offered.
 */
package com.xh.common.entity.builder;

/**
 * 选图参数：selectMode 1 单选、2 多选
 */
public abstract class IMGSelectBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = 1L;

    protected int selectMode;
    protected int dividerSize;
    protected int spanCount;
    protected boolean needCamera;
    protected boolean canPreview;

    /**
     * Every selection subclass inherits request code 10002. The other fields stay zero or false
     * unless a subclass sets them.
     */
    protected IMGSelectBuilder() {
        this.requestCode = 10002;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public int getDividerSize() {
        return dividerSize;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean needCamera() {
        return needCamera;
    }

    public boolean canPreview() {
        return canPreview;
    }
}
