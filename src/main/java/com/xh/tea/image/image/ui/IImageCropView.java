package com.xh.tea.image.image.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 图片裁剪并创建图片任务的页面
 */
public interface IImageCropView extends IBaseView {
}
